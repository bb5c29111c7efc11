/*
 * Shows the message thread of one support question and lets the user reply. CallService loads the
 * replies for supportId and builds a ChatAdapter for the sticky-header list. submitReply posts the
 * trimmed message; on success it clears the field and calls CallService. The caller shows the
 * loader before either request. After a successful reply the loader stays up through the reload
 * and is dismissed by CallService's callback, so one loader covers both requests.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.cbtnurses.Helper.MyInboxChatListHelper;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.ChatAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.SubmitReplyResp;
import com.tormevex.cbtnurses.webservice.responsepojo.SupportReplyResp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The conversation of one support question (extra "SupportId"), with a field to reply.
 */
public class NurseChatActivity extends BaseActivity {

    private ImageView imgBack;
    private StickyListHeadersListView lvChat;
    private EditText edtMessage;
    private TextView txtSend;
    private Dialog dialog;
    /**
     * Set once from the "SupportId" extra and used as the key for both the load and the reply.
     */
    public String supportId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nurse_chat);

        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        supportId = getIntent().getStringExtra("SupportId");
        imgBack = findViewById(R.id.imgBack);
        lvChat = findViewById(R.id.lvChat);
        edtMessage = findViewById(R.id.edtMessage);
        txtSend = findViewById(R.id.txtSend);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // The message is trimmed before the check, so whitespace alone is refused with a
                // toast.
                if (edtMessage.getText().toString().trim().length() == 0) {
                    showToast("Please Enter Message");
                } else if (!isOnline(NurseChatActivity.this)) {
                    showToast("Please Check Your Internet Connection.");
                } else {
                    dialog.show();
                    submitReply();
                }
            }
        });

        // The thread loads once on open and again only after a successful reply.
        if (isOnline(this)) {
            dialog.show();
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    public void CallService() {
        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        apiService.getSupportReply(supportId).enqueue(new Callback<SupportReplyResp>() {
            @Override
            public void onResponse(Call<SupportReplyResp> call, Response<SupportReplyResp> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                if (response.body().getStatus()) {
                    // Each load sets a new ChatAdapter, given an empty MyInboxChatListHelper list
                    // together with the result list, so the whole thread is redrawn from the
                    // server's copy.
                    lvChat.setAdapter(new ChatAdapter(NurseChatActivity.this,
                            new ArrayList<MyInboxChatListHelper>(), response.body().getResult()));
                } else {
                    // A status of false is only logged, so the user keeps the earlier list, or an
                    // empty one on first load.
                    Log.v("XXX", "" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<SupportReplyResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    public void submitReply() {
        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        apiService.submitReply(supportId, edtMessage.getText().toString().trim()).enqueue(new Callback<SubmitReplyResp>() {
            @Override
            public void onResponse(Call<SubmitReplyResp> call, Response<SubmitReplyResp> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The loader is not dismissed on this branch, because the CallService reload
                // dismisses it when its response arrives.
                if (response.body().getStatus()) {
                    edtMessage.setText("");
                    CallService();
                } else {
                    // Here there is no reload, so this branch must dismiss the loader itself
                    // before showing the server's message.
                    dialog.dismiss();
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<SubmitReplyResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
}

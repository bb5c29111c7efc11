/*
 * Loads a list of skills from the server with a parameterless request and shows it in a single
 * RecyclerView. Initialization builds a non-cancelable loader, attaches the list's layout manager
 * and, when online, shows the loader and calls CallService. The callback dismisses the loader on
 * every branch and sets a SkillAdapter only when the list is non-empty; a false status or a failed
 * call shows a toast instead.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.SkillAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.SkilldemoResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SkillActivity extends BaseActivity {

    private ImageView imgBack;
    private RecyclerView rvSkills;
    private LinearLayoutManager layoutManager;
    private Dialog dialog;
    private SkillAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, because Android rejects window features after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_skill);
        Initialization();
    }


    public void Initialization()
    {
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);

        rvSkills=findViewById(R.id.rvSkills);

        imgBack=findViewById(R.id.imgBack);

        // The layout manager is attached before CallService so that an adapter set in the callback
        // can be laid out.
        setupRecyclerView();
        if (isOnline(this)) {

            // Shown without an isShowing check because no other request is running at this point.
            dialog.show();
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }

        // Registering the back listener after the request starts is harmless, because the callback
        // can only run once Initialization has returned.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    public void CallService()
    {
        RetrofitClientInstance.createService(CBTNursesWebService.class).getSkills().enqueue(new Callback<SkilldemoResp>() {
            @Override
            public void onResponse(Call<SkilldemoResp> call, Response<SkilldemoResp> response) {
                // Non-2xx replies become an HttpException handed to onFailure, which then toasts
                // the HTTP status; the return prevents the body checks below from running.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(response.body().getStatus())
                {

                        Log.v("XXX", ""+response.body().getMessage());
                        dialog.dismiss();
                        // With zero skills no adapter is set, so the list stays empty and no
                        // message is shown.
                        if(response.body().getResult().size() > 0)
                        {
                            adapter = new SkillAdapter(SkillActivity.this,response.body().getResult());
                            rvSkills.setAdapter(adapter);
                        }

                }
                else
                {
                    // On a false status the server's message is both logged and shown to the user.
                    dialog.dismiss();
                    Log.v("XXX", ""+response.body().getMessage());
                    showToast(""+response.body().getMessage());
                }
            }


            @Override
            public void onFailure(Call<SkilldemoResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", ""+t);
                showToast(""+t.getMessage());
            }
        });
    }

    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        rvSkills.setHasFixedSize(true);
        rvSkills.setLayoutManager(layoutManager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow the call that finishes the activity so that it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
}

/*
 * Shows the user's "introduce yourself" questions and uploads recorded answers. CallService
 * fetches the list from get_introduce through JSONHelper and hands it to IntroduceListAdapter.
 * While the activity exists, FilepathReceiver turns each "Filepath" broadcast into uploadVideo, a
 * multipart Retrofit upload. A successful upload calls CallService again, so the list refreshes to
 * include the new answer. Both flows share one loader dialog: JSONHelper's onStart and onStop show
 * and hide it for the list, while uploadVideo shows it itself and its callbacks dismiss it.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.Helper.JSONHelper;
import com.tormevex.cbtnurses.Helper.OnAsyncLoader;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.IntroduceListAdapter;
import com.tormevex.cbtnurses.custom.AppConstants;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.custom.Helpers;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.IntroduceModel;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * "Introduce yourself" questions. A video recorded by CameraActivity arrives through the
 * "Filepath" broadcast and is uploaded as the answer to CameraActivity.YourselfID.
 */
public class IntroduceActivity extends BaseActivity {

    private ImageView imgBack;
    private RecyclerView rvIntroduce;
    private IntroduceListAdapter adapter;
    private Dialog dialog;
    /**
     * Kept as a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private FilepathReceiver filepathReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_introduce);

        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        imgBack = findViewById(R.id.imgBack);
        rvIntroduce = findViewById(R.id.rvIntroduce);
        rvIntroduce.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntroduceListAdapter(this);
        rvIntroduce.setAdapter(adapter);

        // Unregistered in onDestroy.
        filepathReceiver = new FilepathReceiver();
        // Registered before the first fetch, so a file path broadcast during loading still starts
        // an upload.
        registerReceiver(filepathReceiver, new IntentFilter("Filepath"));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With no connection only a toast appears and the list stays empty; there is no retry
        // until the screen is opened again.
        if (isOnline(this)) {
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    /**
     * Sends the stored UserId as a form parameter. It falls back to "" when no user has been
     * saved.
     */
    public void CallService() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", Prefs.getString("UserId", ""));
        // JSONHelper calls onStart before the request and onStop after it, so the loader brackets
        // exactly this fetch.
        new JSONHelper(this, AppConstants.BASE_URL + "get_introduce", params, new OnAsyncLoader() {
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onStop() {
                dialog.dismiss();
            }

            @Override
            public void onResult(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Log.e("introduce result", response);
                    // A list is built only when "status" exists and is true and "result" exists.
                    // Otherwise a "message" is shown if present, and a reply with neither is
                    // ignored silently. Malformed JSON lands in the catch and is only printed.
                    if (object.has("status") && object.getBoolean("status") && object.has("result")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        ArrayList<IntroduceModel> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.optJSONObject(i);
                            IntroduceModel model = new IntroduceModel();
                            // optString yields "" for a missing key, so an entry without
                            // "video_file" gives a model with an empty file name instead of
                            // throwing.
                            model.setId(item.optString("id"));
                            model.setQuestion_title(item.optString("question_title"));
                            model.setTime(item.optString("time"));
                            model.setVideo_file(item.optString("video_file"));
                            list.add(model);
                        }
                        // The whole fresh list is handed to the adapter on every call, including
                        // the refresh after an upload.
                        adapter.setData(list);
                    } else if (object.has("message")) {
                        showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a multipart request with two text parts and a "video_file" part typed video/mp4,
     * which carries the file's own name. introduce_id is read from the static
     * CameraActivity.YourselfID at upload time, so it must already hold the answered question's id
     * when the broadcast arrives.
     */
    public void uploadVideo(String filepath) {
        File file = new File(filepath);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user_id", Helpers.createPartFromString(Prefs.getString("UserId", "")));
        map.put("introduce_id", Helpers.createPartFromString("" + CameraActivity.YourselfID));
        RequestBody requestFile = RequestBody.create(MediaType.parse("video/mp4"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("video_file", file.getName(), requestFile);

        // Shown here because this Retrofit call has no start hook like JSONHelper's onStart.
        dialog.show();
        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        apiService.uploadIntroduceVideo(map, part).enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                showToast("" + response.body().getMessage());
                // The refresh shows the loader again through JSONHelper's onStart, right after the
                // dismiss above.
                if (response.body().getStatus()) {
                    CallService();
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * An inner class, so it can call the activity's uploadVideo. Its private constructor means
     * only this activity creates it.
     */
    public final class FilepathReceiver extends BroadcastReceiver {

        private FilepathReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The registration filter already limits deliveries to "Filepath"; this check repeats
            // that condition.
            if (intent.getAction().equals("Filepath")) {
                uploadVideo(intent.getStringExtra("filepath"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no broadcast reaches an activity that has
        // been destroyed.
        unregisterReceiver(filepathReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
}

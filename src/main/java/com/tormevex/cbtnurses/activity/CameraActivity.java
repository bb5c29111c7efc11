/*
 * Records one video with the device camera and reports the saved file by broadcast. onResume picks
 * a timestamped output path, and once the camera opens the listener starts recording into it.
 * Recording stops when the record button is tapped or when the optional countdown ends. When the
 * finished video arrives, the listener calls onBackPressed, which closes the screen and broadcasts
 * the file path under the "Filepath" action. The back key and the home button set exitRequested
 * first, so leaving that way sends no broadcast. The back image clears the static Filepath and
 * closes without any broadcast.
 */
package com.tormevex.cbtnurses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.tormevex.cbtnurses.R;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends AppCompatActivity implements CountdownView.OnCountdownEndListener {

    public CameraView cameraView;
    private TextView recordBtn;
    private boolean toggleClick = false;
    private String filepath;
    public ImageView backButton;

    public VideoResult videoResult;

    public CountdownView countdownView;
    private AlertDialog filterDialog;
    public boolean exitRequested;
    public static String Filepath = "";
    public static String YourselfID = "";

    /**
     * Camera callbacks that drive the recording: opening the camera starts it, and receiving the
     * result ends the screen.
     */
    public class Listener extends CameraListener {

        private Listener() {
        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            Log.i("TAG", "Camera error" + exception.getMessage());
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
            super.onCameraOpened(options);
            Log.i("TAG", "Camera Open");
            // Recording starts as soon as the camera opens, into the path assigned in onResume, so
            // no user action is needed to begin.
            cameraView.takeVideo(new File(filepath));
        }

        @Override
        public void onVideoRecordingStart() {
            Log.i("TAG", "Video Recoding Start");
            super.onVideoRecordingStart();
        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);
            // The result is stored before onBackPressed runs, because that method reads its file
            // path for the broadcast.
            videoResult = result;
            onBackPressed();
        }
    }

    /**
     * Builds the output path from the external files directory plus a timestamp in the form
     * yyyyMM_dd-HHmmss. The suffix is appended with no separator, so the file name is the
     * timestamp directly followed by cameraRecorder.mp4. A new path is made on each resume, so two
     * recordings share a file only if they start within the same second.
     */
    public String getVideoFilePath() {
        final String dir = getExternalFilesDir("") + "/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());
        return dir + "cameraRecorder.mp4";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the back key and the home button set exitRequested, so only a finish triggered by a
        // delivered video sends the path.
        if (!exitRequested) {
            Intent intent = new Intent();
            intent.setAction("Filepath");
            intent.putExtra("filepath", videoResult.getFile().getPath());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        YourselfID = getIntent().getStringExtra("introduce_id");

        backButton = findViewById(R.id.imgBack);
        recordBtn = findViewById(R.id.btn_record);
        countdownView = findViewById(R.id.timer);

        // The optional "time" extra is a whole number of seconds: for "30" the countdown runs
        // 30000 ms, and then onEnd stops recording. Without it, only the record button stops
        // recording.
        if(getIntent().getStringExtra("time") != null)
        {
            int time = Integer.parseInt(getIntent().getStringExtra("time"));
            Log.v("XXX", "time: "+time);
            countdownView.start(time * 1000);
        }

        countdownView.setOnCountdownEndListener(this);

        cameraView = findViewById(R.id.cameraView);
        // Binding to the activity lifecycle lets the view open and close the camera along with the
        // activity, which in turn fires onCameraOpened.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new Listener());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Filepath = "";
                finish();
            }
        });
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Stopping leads to onVideoTaken, which closes the screen; this button never
                // starts a recording.
                cameraView.stopVideo();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        filepath = getVideoFilePath();
        Log.e("video path", filepath);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onEnd(CountdownView cv) {
        cameraView.stopVideo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is set on key down, before the back press itself is handled, so
            // onBackPressed sees it and skips the broadcast.
            exitRequested = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Same effect as the back key: the flag is raised first, so the finish below sends no
            // path.
            exitRequested = true;
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}

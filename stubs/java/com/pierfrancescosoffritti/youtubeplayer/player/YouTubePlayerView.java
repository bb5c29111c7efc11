/*
 * Stand-in for the YouTube player library (com.pierfrancescosoffritti.youtubeplayer), which plays
 * videos through YouTube's web player. This view has no player: once initialised it reports
 * ready to its listeners, and shows the id of the video it is asked to load in a TextView child.
 * It is a lifecycle observer so a screen can add it to its Lifecycle. Listeners are called on the
 * main thread.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no lifecycle callbacks, so adding it to a Lifecycle does nothing, whereas the library's
 * view releases its player when the lifecycle is destroyed.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final TextView videoText;
    private final PlayerUIController playerUIController;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoText = new TextView(context);
        addView(videoText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView youTubeButton = new TextView(context);
        youTubeButton.setText("YouTube");
        addView(youTubeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        playerUIController = new PlayerUIController(youTubeButton);
    }

    /**
     * handleNetworkEvents is ignored here, while the library can re-initialise the player when the
     * network returns.
     */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
        final YouTubePlayer player = new YouTubePlayer() {
            @Override
            public void addListener(AbstractYouTubePlayerListener listener) {
                listeners.add(listener);
            }

            @Override
            public void loadVideo(String videoId, float startSeconds) {
                videoText.setText(videoId);
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                initListener.onInitSuccess(player);
                for (AbstractYouTubePlayerListener listener : new ArrayList<>(listeners)) {
                    listener.onReady();
                }
            }
        });
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }
}

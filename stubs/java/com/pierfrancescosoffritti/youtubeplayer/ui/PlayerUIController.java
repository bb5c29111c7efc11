/*
 * Stand-in for the YouTube player library (com.pierfrancescosoffritti.youtubeplayer), which plays
 * videos through YouTube's web player: see YouTubePlayerView. Only the members the app calls.
 */
package com.pierfrancescosoffritti.youtubeplayer.ui;

import android.view.View;

/**
 * The player's controls: here the "YouTube" button.
 */
public class PlayerUIController {

    private final View youTubeButton;

    public PlayerUIController(View youTubeButton) {
        this.youTubeButton = youTubeButton;
    }

    public void showYouTubeButton(boolean show) {
        youTubeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

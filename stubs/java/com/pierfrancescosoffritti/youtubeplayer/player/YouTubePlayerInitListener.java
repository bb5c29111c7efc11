/*
 * Stand-in for the YouTube player library (com.pierfrancescosoffritti.youtubeplayer), which plays
 * videos through YouTube's web player: see YouTubePlayerView. Only the members the app calls.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {

    void onInitSuccess(YouTubePlayer youTubePlayer);
}

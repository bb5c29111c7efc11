/*
 * Plays a lesson video named by two intent extras: "VideoId" holds the link and "video" selects
 * the mode. onCreate sets the layout and then calls Initialization, which chooses a player from
 * the link. A Vimeo link is resolved through VimeoExtractor, and its 720p stream is loaded into
 * the WebView. A YouTube link is reduced to an id by Helpers.getVideoId and played in the YouTube
 * player view. Any other link, and any mode other than "video", is loaded straight into the
 * WebView. Each branch makes one of the two views visible and hides the other.
 */
package com.tormevex.cbtnurses.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.Helpers;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;
import vimeoextractor.VimeoVideo;

public class VideoPlayActivity extends AppCompatActivity {
    public YouTubePlayerView youTubePlayerView;
    public WebView webView;

    /**
     * Depends on setContentView having already run, because both findViewById lookups need the
     * inflated layout. Vimeo is tested before YouTube, so a link containing both hosts goes to the
     * Vimeo branch.
     */
    public void Initialization()
    {
        webView=findViewById(R.id.webView);
       youTubePlayerView= findViewById(R.id.youtube_player_view);
        String videoLink=getIntent().getStringExtra("VideoId");

        // Only the exact value "video" takes the host-matching path. Any other value skips to the
        // plain WebView load at the bottom.
        if(getIntent().getStringExtra("video").equals("video"))
        {

// The host is matched with contains, so it counts anywhere in the string, including inside a query
// parameter.
if(videoLink.contains("player.vimeo.com"))

{
    webView.setVisibility(View.VISIBLE);
    youTubePlayerView.setVisibility(View.GONE);

    // The Vimeo id is taken from the last nine characters of the link
    VimeoExtractor.getInstance().fetchVideoWithIdentifier(videoLink.substring(videoLink.length() - 9), "https://www.training-portal.example", new OnVimeoExtractionListener() {
        @Override
        public void onSuccess(final VimeoVideo video) {



            // The WebView is touched only through webView.post, so the load runs on the main
            // thread whichever thread delivers this callback.
            Log.i("TAG", "onSucess Video" + video.getStreams().size());
            // Only the stream stored under the quality key "720p" is used. The other streams in
            // the map are ignored.
            final String streamUrl = video.getStreams().get("720p");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(streamUrl);
                    // Setting a plain WebViewClient keeps later navigation inside this WebView
                    // instead of handing it to another app.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                }
            });
        }

        @Override
        public void onFailure(Throwable throwable) {

            // A failure is only logged, so the WebView stays visible but loads nothing.
            Log.i("TAG", "onFailure :->" + throwable.getMessage());
        }
    });

}

         else if(videoLink.contains("youtube.com"))
            {
                webView.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);


                 final String videoId = Helpers.getVideoId(videoLink);


                // Registering the player view as a lifecycle observer lets it receive the
                // activity's lifecycle events without explicit calls in onPause or onDestroy.
                getLifecycle().addObserver(youTubePlayerView);


             // The video is loaded in onReady rather than in onInitSuccess, because the player
             // accepts loadVideo only once it reports ready.
             youTubePlayerView.initialize(new YouTubePlayerInitListener() {
                 @Override
                 public void onInitSuccess(@NonNull final YouTubePlayer youTubePlayer) {
                     youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                         @Override
                         public void onReady() {
                             super.onReady();

                             // Playback starts at second 0, and the player's YouTube button is
                             // hidden.
                             youTubePlayer.loadVideo(videoId, 0);
                             youTubePlayerView.getPlayerUIController().showYouTubeButton(false);
                         }
                     });
                 }
             }, true);
            }





            else
                {
                    webView.setVisibility(View.VISIBLE);
                    youTubePlayerView.setVisibility(View.GONE);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setAppCacheEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    // Concatenating with an empty string turns a missing extra into the text
                    // "null" rather than passing null to loadUrl.
                    webView.loadUrl(""+getIntent().getStringExtra("VideoId"));
                }
        }



        else{
            // Non-video content, for example a page link, always opens in the WebView with
            // JavaScript, app cache, DOM storage and plugins enabled.
            webView.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.loadUrl(""+getIntent().getStringExtra("VideoId"));
        }



    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after super.onBackPressed, so the finishing activity uses
        // these animations instead of the default ones.
        overridePendingTransition(R.anim.enter_from_left,R.anim.exit_in_right);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, because window features cannot
        // be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_video_play);
        Initialization();
        Log.v("XXX",""+getIntent().getStringExtra("VideoId"));
    }
}

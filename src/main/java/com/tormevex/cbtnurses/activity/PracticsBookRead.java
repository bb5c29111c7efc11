/*
 * Opens the book address passed in the intent's "url" extra, with a back icon to leave; all the
 * setup happens in onCreate.
 */
package com.tormevex.cbtnurses.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.BaseActivity;

/**
 * Reader: a WebView on the book's file given in the "url" extra.
 */
public class PracticsBookRead extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_practics_book_read);

        ImageView imgBack = findViewById(R.id.imgBack);
        webView = findViewById(R.id.webView);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Scripts are enabled, as in AboutActivity, so scripted pages render.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, tapped links would leave the app for an external browser; this keeps
        // them inside the view.
        webView.setWebViewClient(new WebViewClient());
        // The key is lowercase "url", unlike the "URL" key that AboutActivity reads.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

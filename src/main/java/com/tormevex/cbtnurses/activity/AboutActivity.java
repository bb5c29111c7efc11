/*
 * Displays one web page under a header whose back icon leaves the screen. Both the heading text
 * and the address are read from the launching intent inside onCreate, after the layout is set and
 * the views are found.
 */
package com.tormevex.cbtnurses.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.BaseActivity;

/**
 * Shows the "Title" extra over a WebView on the "URL" extra.
 */
public class AboutActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this call stays above the layout line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);

        TextView txtTitle = findViewById(R.id.txtTitle);
        ImageView imgBack = findViewById(R.id.imgBack);
        webView = findViewById(R.id.webView);

        txtTitle.setText(getIntent().getStringExtra("Title"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Turned on so that pages which build their content with scripts still render in this
        // view.
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}

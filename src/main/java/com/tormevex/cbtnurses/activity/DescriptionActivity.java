/*
 * Shows a titled description passed in by the caller, with a button that opens PracticsBookRead on
 * a practice link. The "description", "url" and "title" extras are read once in onCreate. The
 * title goes onto the toolbar before the toolbar becomes the action bar, and the url is forwarded
 * unchanged as the "url" extra.
 */
package com.tormevex.cbtnurses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.BaseActivity;

public class DescriptionActivity extends BaseActivity {

    public TextView descriptionView;
    public Button practiceButton;
    public String description;
    public ImageView backButton;
    public Toolbar toolbar;

    public String practiceUrl;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);

        toolbar = findViewById(R.id.toolbar);
        practiceButton = findViewById(R.id.btnPractice);
        Button chapterButton = findViewById(R.id.btnChapter);
        descriptionView = findViewById(R.id.txtDescription);
        backButton = findViewById(R.id.imgBack);

        description = getIntent().getStringExtra("description");
        practiceUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        descriptionView.setText(description);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Goes through the default back handling, so this screen simply closes and returns
                // to the caller.
                onBackPressed();
            }
        });

        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The intent is built from the application context; a missing url extra is passed
                // on as null.
                Intent intent = new Intent(getApplicationContext(), PracticsBookRead.class);
                intent.putExtra("url", practiceUrl);
                startActivity(intent);
            }

        });
    }
}

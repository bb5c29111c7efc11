package com.tormevex.cbtnurses.activity;

import android.view.View;

public class BookListScreen$3 implements View.OnClickListener {
    public final BookListScreen screen;

    public BookListScreen$3(final BookListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View v) {
        this.screen.onBackPressed();
    }
}

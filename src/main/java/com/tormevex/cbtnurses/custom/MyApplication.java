/*
 * Runs once per process before any activity starts, so the Prefs store named after the package is
 * ready for every Prefs read and write in the screens.
 */
package com.tormevex.cbtnurses.custom;

import android.app.Application;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Gives Prefs its Context before any screen reads it.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new Prefs.Builder()
                .setContext(this)
                .setPrefsName(getPackageName())
                .build();
    }
}

/*
 * Stand-in for Firebase's core (com.google.firebase.FirebaseApp), which needs Google's servers and
 * a project configuration: it only records the application context it is started with.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Never returns null here, while Firebase returns null when the app's resources hold no
     * project options.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }
}

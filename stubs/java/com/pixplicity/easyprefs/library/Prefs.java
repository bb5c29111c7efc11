/*
 * Stand-in for the EasyPrefs library (com.pixplicity.easyprefs): static access to one
 * SharedPreferences file, set up once by the Application through Prefs.Builder. Only the calls
 * the app makes.
 */
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    private static SharedPreferences prefs;

    private Prefs() {
    }

    private static SharedPreferences get() {
        if (prefs == null) {
            throw new IllegalStateException("Prefs is not initialised: call new Prefs.Builder()...build() in the Application");
        }
        return prefs;
    }

    public static String getString(String key, String defValue) {
        return get().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    /**
     * Removes every stored value (used on log out).
     */
    public static void clear() {
        get().edit().clear().apply();
    }

    public static final class Builder {

        private Context context;
        private String prefsName;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public void build() {
            if (context == null) {
                throw new IllegalStateException("Prefs.Builder needs a Context");
            }
            String name = prefsName != null ? prefsName : context.getPackageName();
            prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }
}

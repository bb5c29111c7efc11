package com.tormevex.cbtnurses.activity;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.tormevex.cbtnurses.Helper.OnAsyncLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class BookListScreen$7 implements OnAsyncLoader {
    public final BookListScreen screen;

    public BookListScreen$7(final BookListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        BookListScreen.getDialog(this.screen).show();
    }

    @Override
    public void onStop() {
        BookListScreen.getDialog(this.screen).dismiss();
    }

    @Override
    public void onResult(final String response) {
        try {
            final JSONObject object = new JSONObject(response);
            if (object.has("status") && object.getBoolean("status")) {
                if (object.has("message")) {
                    Snackbar.make(this.screen.rootLayout, "" + object.getString("message"), 0).show();
                }
                if (object.has("promocode")) {
                    this.screen.promoCode = object.getString("promocode");
                    Toast.makeText(this.screen.activity, "" + this.screen.promoCode, 0).show();
                }
            }
            else if (object.has("message")) {
                Snackbar.make(this.screen.rootLayout, "" + object.getString("message"), 0).show();
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        this.screen.setAdapter();
    }
}

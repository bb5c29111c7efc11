/*
 * Callbacks that JSONHelper drives: onStart before queueing, onResult with the reply text, then
 * onStop.
 */
package com.tormevex.cbtnurses.Helper;

import org.json.JSONException;

public interface OnAsyncLoader
{
    void onStart();

    void onStop();

    void onResult(String response) throws JSONException;
}

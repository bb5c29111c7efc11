/*
 * Callback pair for Retrofit calls with string bodies, tagged with the caller's request code.
 */
package com.tormevex.cbtnurses.custom;

import retrofit2.Response;

public interface RetroFitResponse {
    void onRetrofitResponse(int requestCode, Response<String> response, String rb);
    void onRetrofitError(int requestCode, String t, String rb);

}

package dispatch;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one finished response until run() delivers it to the callback.
 */
public final class CallbackDispatcher implements Runnable {
    public final Call call;
    public final Callback callback;
    public final Response response;

    public CallbackDispatcher(Call call, Callback callback, Response response) {
        this.call = call;
        this.callback = callback;
        this.response = response;
    }

    // Delivers the response, or a failure if the underlying call was canceled meanwhile.
    @Override
    public final void run() {
        // Cancellation is checked when this runs, not when the response arrived. A cancel in
        // between turns a received response into a failure. The callback receives the outer call,
        // whose isCanceled() reports the delegate's state.
        if(call.isCanceled()) {
            callback.onFailure(call, new IOException("Canceled"));
        } else {
            callback.onResponse(call, response);
        }

    }
}

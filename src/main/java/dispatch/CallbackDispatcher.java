package dispatch;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.DefaultCallAdapterFactory$ExecutorCallbackCall$1;
import retrofit2.Response;

/**
 * Holds one finished response until run() delivers it to the callback.
 */
public final class CallbackDispatcher implements Runnable {
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 call;
    public final Callback callback;
    public final Response response;

    public CallbackDispatcher(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Response response) {
        this.call = call;
        this.callback = callback;
        this.response = response;
    }

    // Delivers the response, or a failure if the underlying call was canceled meanwhile.
    @Override
    public final void run() {
        DefaultCallAdapterFactory$ExecutorCallbackCall$1 executorCallback = this.call;
        Callback targetCallback = this.callback;
        Response result = this.response;
        // Cancellation is checked when this runs, not when the response arrived. A cancel in
        // between turns a received response into a failure. The callback receives the outer call,
        // not the delegate.
        if(executorCallback.this$0.delegate.isCanceled()) {
            targetCallback.onFailure(executorCallback.this$0, new IOException("Canceled"));
        } else {
            targetCallback.onResponse(executorCallback.this$0, result);
        }

    }
}

/*
 * Checks that CallbackDispatcher hands the callback the exact call and response objects when run.
 * Once the same call is canceled, a second run of the same dispatcher must call onFailure with an
 * IOException whose message is Canceled. So the test expects the cancel state to be read when
 * run() executes, not when the dispatcher is built.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.responsepojo.PriceResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {

    @Test
    public void deliversTheResponseOrACanceledFailureOnceTheCallIsCanceled() {
        // a call as the app's services make it (never executed here)
        Call<PriceResp> call = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(CBTNursesWebService.class).getPrice();
        Response<PriceResp> response = Response.success(new PriceResp());
        List<Object> got = new ArrayList<>();
        Callback<PriceResp> callback = new Callback<PriceResp>() {
            @Override
            public void onResponse(Call<PriceResp> c, Response<PriceResp> r) {
                got.add(c);
                got.add(r);
            }

            @Override
            public void onFailure(Call<PriceResp> c, Throwable t) {
                got.add(c);
                // Storing the class's simple name and the message as one string lets the check
                // below compare the whole failure at once.
                got.add(t.getClass().getSimpleName() + ": " + t.getMessage());
            }
        };
        CallbackDispatcher dispatcher = new CallbackDispatcher(call, callback, response);

        dispatcher.run();
        assertEquals(2, got.size());
        assertSame(call, got.get(0));
        assertSame(response, got.get(1));

        // Cancelling a call that was never executed only marks it canceled; nothing is sent.
        call.cancel();
        got.clear();
        dispatcher.run();
        assertEquals(2, got.size());
        assertSame(call, got.get(0));
        assertEquals("IOException: Canceled", got.get(1));
    }
}

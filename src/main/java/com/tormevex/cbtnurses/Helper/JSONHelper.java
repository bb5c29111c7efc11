/*
 * Sends one HTTP request per construction through a single Volley queue shared by all instances,
 * and reports the outcome to an OnAsyncLoader. The constructor calls onStart at once, picks GET or
 * POST from the URL, and queues a StringRequest whose form parameters come from the given map. A
 * successful reply reaches onResult as raw text. A network or HTTP failure is turned into a JSON
 * text with status false, so callers parse one shape either way. Volley delivers both listeners on
 * the main thread, and onStop follows.
 */
package com.tormevex.cbtnurses.Helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper
{
    /**
     * Static and created lazily, so every instance shares it; it is built from the application
     * context, so it keeps no reference to a calling activity.
     */
    private static RequestQueue queue;
    public OnAsyncLoader loader;
    public String url;

    public JSONHelper(final Context context, String URL, final HashMap<String, String> params, OnAsyncLoader Loader)
    {
        this.url = URL;
        this.loader = Loader;
        // Runs synchronously before the request is queued, so a loader's progress display is up
        // before any reply can arrive.
        this.loader.onStart();
        final ArrayList nameValuePairs = new ArrayList();
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        // Vimeo player URLs are fetched with GET, everything else is posted
        int methodType = (!url.contains("player.vimeo.com")) ? Request.Method.POST : Request.Method.GET;
        StringRequest request = new StringRequest
                (methodType, RetrofitClientInstance.backend(this.url), new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            // A null or empty body skips onResult, but onStop still runs. If
                            // onResult throws JSONException, control jumps to the catch before
                            // onStop, so onStop is skipped for that reply.
                            if (response != null && !response.isEmpty())
                            {
                                loader.onResult(response);
                            }
                            loader.onStop();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Example: a reply with status 500 yields {"status":false,"message":"HTTP
                        // 500"}. With no network reply, the message is the error's text, or "null"
                        // when it has none, because of the string concatenation.
                        try
                        {
                            // The loader learns of the failure as a reply with a false status
                            loader.onResult(new JSONObject().put("status", false).put("message", error.networkResponse != null
                                    ? "HTTP " + error.networkResponse.statusCode : "" + error.getMessage()).toString());
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // Sits outside the try, so onStop runs even if building the error text
                        // throws.
                        loader.onStop();
                    }
                })
        {
            @Override
            public Map<String, String> getParams()
            {
                // Volley form-encodes this map as the body of a POST; it is the same map passed to
                // the constructor, not a copy.
                return params;
            }
        };

        // One queue, and so one set of dispatcher threads, serves every request
        if (queue == null)
        {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(request);
    }
}

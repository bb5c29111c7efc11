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

public class JSONHelper
{
    public OnAsyncLoader loader;
    public String url;

    public JSONHelper(final Context context, String URL, final HashMap<String, String> params, OnAsyncLoader Loader)
    {
        this.url = URL;
        this.loader = Loader;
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
                        loader.onStop();
                    }
                })
        {
            @Override
            public Map<String, String> getParams()
            {
                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);
    }
}

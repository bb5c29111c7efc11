/*
 * Stand-in for the vimeoextractor library: fetches a Vimeo video's player config
 * (https://player.vimeo.com/video/<id>/config) with OkHttp, sending the referrer the video's
 * embedding is allowed from, and reads request.files.progressive[] {quality, url} into the
 * video's streams. When the system property "cbtnurses.backend" is set (e.g.
 * "http://127.0.0.1:8765"), the request goes to that origin with the same path. The listener is
 * called on the main thread.
 */
package vimeoextractor;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VimeoExtractor {

    private static final String CONFIG_URL = "https://player.vimeo.com/video/%s/config";

    private static VimeoExtractor instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private VimeoExtractor() {
    }

    public static synchronized VimeoExtractor getInstance() {
        if (instance == null) {
            instance = new VimeoExtractor();
        }
        return instance;
    }

    public void fetchVideoWithIdentifier(String identifier, String referrer, final OnVimeoExtractionListener listener) {
        String url = String.format(CONFIG_URL, identifier);
        String backend = System.getProperty("cbtnurses.backend");
        if (backend != null && !backend.isEmpty()) {
            url = backend.replaceAll("/+$", "") + url.substring(url.indexOf('/', "https://".length()));
        }
        Request.Builder request = new Request.Builder().url(url);
        if (referrer != null && !referrer.isEmpty()) {
            request.header("Referer", referrer);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("Vimeo config request failed: HTTP " + response.code());
                    }
                    JSONArray progressive = new JSONObject(response.body().string())
                            .getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
                    final Map<String, String> streams = new LinkedHashMap<>();
                    for (int i = 0; i < progressive.length(); i++) {
                        JSONObject stream = progressive.getJSONObject(i);
                        streams.put(stream.getString("quality"), stream.getString("url"));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(new VimeoVideo(streams));
                        }
                    });
                } catch (Exception e) {
                    fail(listener, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final OnVimeoExtractionListener listener, final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(throwable);
            }
        });
    }
}

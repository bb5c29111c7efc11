/*
 * Tests JSONHelper against a throwaway HTTP server on a loopback port, which echoes each request
 * back as "METHOD path body". Before each test the cbtnurses.backend property is pointed at that
 * server, and afterwards its old value is restored, so the helper's requests land there with their
 * paths unchanged. load() records the loader's callbacks in order. Each test checks that sequence:
 * start, then the body or an error JSON, then stop.
 */
package com.tormevex.cbtnurses.Helper;

import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONHelperTest {

    private HttpServer server;
    private String savedBackend;

    /** Answers "METHOD path body", or 500 on /fail. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress();
        // backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            byte[] reply = (ex.getRequestMethod() + " " + path + " " + body).getBytes(StandardCharsets.UTF_8);
            // Only the /fail path answers 500; every other path, whatever its method, gets 200
            // with the echo.
            ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        savedBackend = System.getProperty("cbtnurses.backend");
        System.setProperty("cbtnurses.backend", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // A property that was unset before must be cleared, because System.setProperty throws on a
        // null value.
        if (savedBackend == null) {
            System.clearProperty("cbtnurses.backend");
        } else {
            System.setProperty("cbtnurses.backend", savedBackend);
        }
        server.stop(0);
    }

    private static List<String> load(String url, HashMap<String, String> params) {
        List<String> events = new ArrayList<>();
        new JSONHelper(RuntimeEnvironment.getApplication(), url, params, new OnAsyncLoader() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }

            @Override
            public void onResult(String response) {
                events.add(response);
            }
        });
        // Before the constructor returns, only start has been recorded, so onResult is not called
        // on the calling thread.
        assertEquals(Arrays.asList("start"), events);
        waitUntil(() -> events.contains("stop"));
        return events;
    }

    @Test
    public void postsItsParametersAndGetsVimeoPlayerUrlsHandingTheBodyToTheLoader() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "7");
        params.put("company_code", "A&B 1");
        List<String> post = load("https://www.course-booking.example/webservice/get_book", params);
        assertEquals(3, post.size());
        assertEquals("stop", post.get(2));
        String reply = post.get(1);
        // The form is URL-encoded, so "A&B 1" becomes "A%26B+1", and every pair is followed by
        // "&". Both pairs are therefore matched with a trailing "&", whatever order the HashMap
        // gives them.
        assertTrue(reply, reply.startsWith("POST /webservice/get_book ") && reply.contains("user_id=7&")
                && reply.contains("company_code=A%26B+1&"));

        // A Vimeo player URL goes out as GET with an empty body even though params are given, so
        // the echo ends with a space after the path.
        assertEquals(Arrays.asList("start", "GET /video/5/config ", "stop"),
                load("https://player.vimeo.com/video/5/config", params));
    }

    @Test
    public void anErrorReachesTheLoaderAsAFalseStatusThenStopsIt() {
        assertEquals(Arrays.asList("start", "{\"status\":false,\"message\":\"HTTP 500\"}", "stop"),
                load("https://www.course-booking.example/fail", new HashMap<>()));
    }
}

/*
 * Shared helpers for the Robolectric tests. backend() starts one BackendServer, keeps it in a
 * static field and publishes its origin in the cbtnurses.backend property; failNext, register and
 * post call it first, so any of them can be the first thing a test uses. Replies arrive on
 * background threads while Robolectric runs the UI on the main looper, so the waiting helpers idle
 * that looper in a loop and poll a condition under a wall-clock limit.
 */
package com.tormevex.cbtnurses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.PicassoProvider;
import com.tormevex.cbtnurses.activity.DashboardActivity;
import com.tormevex.cbtnurses.activity.Login2Activity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in once on a free loopback port and points the app at it, and does the
 * host's part that Robolectric leaves out: the manifest's Picasso provider.
 */
public final class TestSupport {
    /** What a screen shows when the stand-in answers HTTP 500 (see failNext). */
    public static final String SERVER_ERROR = "HTTP 500 Internal Server Error";
    private static BackendServer server;

    private TestSupport() {
    }

    /**
     * Synchronized, so two callers cannot both see null and start two servers. The property is set
     * only when the server starts, so a test that overwrites it must restore it itself, as
     * JSONHelperTest does.
     */
    public static synchronized String backend() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("cbtnurses.backend", server.origin());
        }
        // Unlike the server start, this runs on every call.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server.origin();
    }

    /** Makes the stand-in answer the next request to this service with HTTP 500. */
    public static void failNext(String service) {
        backend();
        server.failNext(service);
    }

    /** Logs in a newly registered user (the stand-in keeps answers per user across tests). */
    public static String loginFreshUser() throws Exception {
        // A random UUID in the email makes every call a new account, and the phone and country
        // code stored in Prefs match the ones registered.
        Prefs.putString("UserId", register("Exam Nurse", UUID.randomUUID() + "@example.com", "+44", "7700900123"));
        Prefs.putString("Mobile", "7700900123");
        Prefs.putString("country_code", "+44");
        return Prefs.getString("UserId", "");
    }

    /** Registers a user through the app's own service, with the password pass1234, and returns its id. */
    public static String register(String name, String email, String countryCode, String phone) throws IOException {
        backend();
        // execute() makes the call on this thread; if the reply has no body, body() is null and
        // the chain throws NullPointerException, failing the calling test.
        return RetrofitClientInstance.createService(CBTNursesWebService.class).register(name, email, "pass1234",
                countryCode, phone, "Bsc", "United Kingdom", "", "android", "").execute().body().getResult().getId();
    }

    /** Logs in through the login screen with the password pass1234 and opens the Dashboard it starts. */
    public static DashboardActivity logIn(String email) {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, "pass1234");
        click(login.findViewById(R.id.txtLogin));
        return open(DashboardActivity.class, waitForNext(login));
    }

    /** Posts a form to the stand-in and returns its JSON reply. */
    public static JSONObject post(String service, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // fields alternate name and value, so ("a", "1", "b", "c d") gives "a=1&b=c+d". Only the
        // values are encoded, and an odd count throws ArrayIndexOutOfBoundsException on the
        // missing value.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend() + "/webservice/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream() throws IOException on an error status such as 500, so a service set up
        // with failNext fails here with an exception instead of returning JSON.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // reply as one token; an empty reply throws NoSuchElementException.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Idles the main looper until the condition holds: replies arrive on OkHttp's and Volley's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is 15 s of wall-clock time, not Robolectric's simulated clock, because the
        // replies come from real threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs whatever the background threads have posted to the
            // main looper, so the condition sees the effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another screen and returns that intent. */
    public static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity() removes the intent it returns, so the array keeps that intent
        // for returning once the loop ends.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Gives replies still on their way a second to arrive, then checks that the screen ended once:
     * one toast since toastsBefore and one screen started, whose intent it returns.
     */
    public static Intent endedOnce(Activity screen, int toastsBefore) {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(toastsBefore + 1, ShadowToast.shownToastCount());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        // The first poll took the one started intent, so a second poll that finds nothing proves
        // exactly one screen was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        return next;
    }

    /** The user leaves the app and comes back to this screen. */
    public static void leaveAndReturn(Activity screen) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // The calls follow the lifecycle of a screen that is left and then returned to: pause and
        // stop, then restart, start and resume.
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(View view) {
        view.performClick();
        // Idling after the click runs the work the click posted to the main looper before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

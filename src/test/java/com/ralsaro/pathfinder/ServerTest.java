/*
 * Gives each subclass one in-JVM PathfinderServer for the whole class, reached through the
 * pathfinder.server system property, plus helpers that seed it directly and inspect activities.
 * serverAnswers can point that property at a fixed-reply HttpServer for one test. The @After
 * method points it back and stops that server, so the next test talks to the real one again.
 * Seeding goes through server.insert rather than HTTP, so it still works while a fixed-reply
 * server is in place.
 */
package com.ralsaro.pathfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.pathfinder.Utils.UserSession;
import com.ralsaro.pathfinder.server.PathfinderServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server's replacement in this JVM and points the app's one setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Static, so rows stored by one test remain for the later tests of the same class. This is why
     * tests sign in under distinct names.
     */
    protected static PathfinderServer server;
    private static HttpServer faulty;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() then reports the one chosen.
        server = PathfinderServer.start(0);
        System.setProperty("pathfinder.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void pointAtServer() {
        System.setProperty("pathfinder.server", server.url());
        // faulty is set only by serverAnswers, so tests that never call it skip this.
        if (faulty != null) {
            faulty.stop(0);
            faulty = null;
        }
    }

    /** Points the app, until the test ends, at a server that answers every post with this status and body. */
    protected static void serverAnswers(int status, String body) throws Exception {
        // Bound to loopback on a free port. A backlog of 0 asks HttpServer for the system default.
        faulty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        faulty.createContext("/", exchange -> {
            // The header length is the count of UTF-8 bytes, not of characters, so bodies with
            // multi-byte text are still sent whole.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        faulty.start();
        System.setProperty("pathfinder.server", "http://127.0.0.1:" + faulty.getAddress().getPort());
    }

    /** Idles the main looper until the condition holds, as the server's answers arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A ten-second wall-clock limit; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the server's answer");
            }
            // Each round runs what background requests have posted to the main looper, then sleeps
            // 10 ms so worker threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A stored account, logged in as LoginActivity leaves it; returns its user id. */
    protected static String signIn(String username) throws Exception {
        // The server assigns the id. The account is stored as active with password "pw".
        JSONObject user = server.insert("users", new JSONObject().put("username", username)
                .put("email", username + "@example.org").put("password", "pw").put("active", "1"));
        Context context = RuntimeEnvironment.getApplication();
        // Each call overwrites the stored uid, the name and UserSession.userId, so the last user
        // signed in is the one logged in.
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("uid", user.getString("id")).putString("uname", username).apply();
        context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true).putString("back", "0").apply();
        UserSession.userId = user.getString("id");
        return UserSession.userId;
    }

    /** Stores the levels of one kind ("reading" or "fb") of a lesson as completed by the user. */
    protected static void progress(String userId, String lessonId, String kind, int... levels) throws Exception {
        // One progress row per level; calling with no levels stores nothing.
        for (int level : levels) {
            server.insert("progress", new JSONObject().put("userid", userId).put("lessonid", lessonId)
                    .put("kind", kind).put("level", String.valueOf(level)));
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void assertOpens(Activity activity, Class<?> screen) {
        Intent next = nextStarted(activity);
        // A missing intent is compared as a null class name, so the failure names the expected
        // screen instead of throwing. The intent is consumed either way.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The drawable resource a picture was made from. */
    protected static int drawn(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}

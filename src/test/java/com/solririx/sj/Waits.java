package com.solririx.sj;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solririx.sj.server.SjServer;
import com.solririx.sj.tools.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Test helpers: wait for Volley's answers on the main looper, start screens, log a user in.
public class Waits {
    public static SjServer server() {
        try {
            return SjServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void until(BooleanSupplier condition) {
        waitFor(condition, true);
    }

    /** Waits for the server alone: the main looper does not run, so the app's answers stay queued in order. */
    public static void untilServer(BooleanSupplier condition) {
        waitFor(condition, false);
    }

    private static void waitFor(BooleanSupplier condition, boolean runLooper) {
        // Fails after 15 seconds. Each turn runs 20 ms of main looper, checks, then sleeps 20 ms
        // so the server threads get real time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            if (runLooper) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The live Volley network threads: four for each started request queue. */
    public static int volleyThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only live NetworkDispatcher threads count; a stopped queue's threads drop out once
            // they end.
            if (t instanceof com.android.volley.NetworkDispatcher && t.isAlive()) {
                n++;
            }
        }
        return n;
    }

    /** Lets the main looper deliver answers for this long (for answers that must change nothing more). */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Wall-clock time, with the looper running throughout.
        until(() -> System.currentTimeMillis() >= end);
    }

    public static void untilToast(String text) {
        // Only the latest toast counts. A text that is already the latest passes at once, so tests
        // reset toasts before waiting for the same text twice.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the latest AlertDialog shows this message. */
    public static void untilDialog(String message) {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** Starts the activity that the last startActivity call named, from the given one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Screens started through the application context are recorded there, not on the activity.
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("expected " + expected.getSimpleName() + " but was " + intent,
                intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        // This takes the intent, so a second next for the same start fails; the new activity is
        // built afresh from it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Registers a fresh user on the server and saves it as logged in, as LoginActivity does. */
    public static String login(String phone) {
        // Every user gets the password secret1, and tests compare against it.
        server().createUser(phone, "secret1");
        return loginAs(server().userByPhone(phone).get("user_id").getAsString());
    }

    /** Saves this server user as logged in, as LoginActivity does. */
    public static String loginAs(String userId) {
        Utils.saveInfo(RuntimeEnvironment.getApplication(), server().loginData(userId).toString());
        Utils.saveUserInfo(RuntimeEnvironment.getApplication(), server().user(userId).get("phone").getAsString(), "secret1");
        // Flag 1 marks the user as logged in.
        Utils.saveIsLogin(RuntimeEnvironment.getApplication(), 1);
        return userId;
    }

    /** Starts a SwipeRefreshLayout's refresh, as a person's pull does. */
    public static void refresh(View swipe) {
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                org.robolectric.util.ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(v.performClick());
    }
}

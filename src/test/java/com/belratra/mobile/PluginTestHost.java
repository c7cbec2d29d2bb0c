/*
 * Test helper that launches an ActivityHost under Robolectric, attaches a Capacitor Bridge with
 * the given plugins, and drives the main looper until a plugin call is settled. call goes through
 * await, which goes through until: the bridge method is invoked, then the test polls for a result
 * or an error message while advancing the looper.
 */
package com.belratra.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.ActivityHost;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the Capacitor host stand-in with some plugins, and waits for calls answered off the test thread. */
final class PluginTestHost {
    private PluginTestHost() {}

    @SafeVarargs
    static Bridge start(Intent intent, Class<? extends Plugin>... plugins) {
        ActivityHost activity = Robolectric.buildActivity(ActivityHost.class, intent).setup().get();
        return new Bridge(activity, new WebView(activity), Arrays.asList(plugins));
    }

    static PluginCall call(Bridge bridge, String plugin, String method, JSObject data) {
        return await(bridge.callPluginMethod(plugin, method, data));
    }

    /** Waits, running the main looper, until the call is resolved or rejected. */
    static PluginCall await(PluginCall call) {
        // A call counts as settled once it has either a result or an error message, so rejected
        // calls return instead of timing out.
        until(() -> call.getResult() != null || call.errorMessage != null);
        return call;
    }

    static void until(BooleanSupplier done) {
        // Polling fails the test after 10 seconds of wall time. Each pass advances the main looper
        // by 50 ms of clock time, then sleeps 5 ms so background threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs anything posted by the step that satisfied the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives OnBackPressedDispatcher through Robolectric activities of ActivityHost and records, in
 * one shared log list, which back handler runs. Each callback built by the helper appends its own
 * name when it gets the back press, and the dispatcher in the first test appends "fallback" when
 * no enabled callback takes it, so each test can check the exact order by comparing the whole log.
 * The first test uses an activity already set up and checks ordering, enabling and removal. The
 * second steps the owner's lifecycle by hand with an ActivityController and checks when a callback
 * counts as enabled and that adding after destroy has no effect.
 */
package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ActivityHost;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnBackPressedDispatcherTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty log that both
     * its callbacks and the fallback write to.
     */
    private final List<String> log = new ArrayList<>();

    private OnBackPressedCallback callback(String name, boolean enabled) {
        return new OnBackPressedCallback(enabled) {
            @Override
            public void handleOnBackPressed() {
                log.add(name);
            }
        };
    }

    @Test
    public void lastEnabledCallbackGetsBackElseFallbackRuns() {
        // setup() carries the activity through to resumed, so callbacks added with it as owner are
        // live at once.
        ActivityHost host = Robolectric.buildActivity(ActivityHost.class).setup().get();
        OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(() -> log.add("fallback"));
        OnBackPressedCallback first = callback("first", true);
        OnBackPressedCallback second = callback("second", true);
        OnBackPressedCallback disabled = callback("disabled", false);
        dispatcher.addCallback(host, first);
        dispatcher.addCallback(host, second);
        dispatcher.addCallback(host, disabled);
        // Callbacks are tried from the most recently added; "disabled" is skipped, so "second"
        // runs and is logged first.
        dispatcher.onBackPressed();
        second.setEnabled(false);
        dispatcher.onBackPressed();
        first.remove();
        // With second disabled and first removed, no enabled callback is left, so the fallback
        // supplies the third log entry.
        dispatcher.onBackPressed();
        assertEquals(List.of("second", "first", "fallback"), log);
        assertFalse(dispatcher.hasEnabledCallbacks);
    }

    @Test
    public void callbacksFollowTheOwnerLifecycle() {
        // Only create() is called, so the callback below is added while its owner has not started.
        ActivityController<ActivityHost> controller = Robolectric.buildActivity(ActivityHost.class).create();
        ActivityHost host = controller.get();
        OnBackPressedCallback cb = callback("cb", true);
        host.getBackDispatcher().addCallback(host, cb);
        host.onBackPressed();
        // Nothing is logged before the owner starts, not even by cb.
        assertTrue(log.isEmpty());
        controller.start();
        host.onBackPressed();
        controller.stop();
        // Stopping the owner takes cb out of the enabled count although cb's own flag is still
        // true.
        assertFalse(host.getBackDispatcher().hasEnabledCallbacks);
        // Started again, the callback's enabled flag still reaches the dispatcher.
        controller.start();
        cb.setEnabled(false);
        assertFalse(host.getBackDispatcher().hasEnabledCallbacks);
        controller.destroy();
        // After destroy, a new callback for the same owner is not kept at all, and the log shows
        // cb ran exactly once, on the press while started.
        host.getBackDispatcher().addCallback(host, callback("late", true));
        assertTrue(host.getBackDispatcher().onBackPressedCallbacks.isEmpty());
        assertEquals(List.of("cb"), log);
    }
}

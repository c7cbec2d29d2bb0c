/*
 * Robolectric tests that feed billing setup results with various response codes into
 * DispatchRunnable and check how the wrapper reacts. setUp installs a RecordingLog at DEBUG and
 * registers one pending error callback. The setup helper builds the result, runs the dispatch and
 * idles the main looper, so posted work has finished before the assertions. Codes 3 and -2 end
 * setup with a mapped error, and 0 resumes pending work and resets the delay. Codes 4, 7 and 8
 * only warn, and 5 adds no log line. Codes 2, -1, 1, 6 and 12 schedule a reconnect with a growing
 * delay.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.purchases.RecordingLog;
import app.purchases.actions.BillingError;
import app.purchases.actions.LogLevel;
import app.purchases.actions.x2_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import m5.h_2;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DispatchRunnable task 14: the Play Billing setup result handled by the billing wrapper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingSetupTest {
    private RecordingLog log;
    private id.l_2 wrapper;
    private final List<BillingError> errors = new ArrayList<>();

    @Before
    public void setUp() {
        log = RecordingLog.install(LogLevel.DEBUG);
        wrapper = new id.l_2(new m5.BillingClient());
        wrapper.pendingErrorCallbacks.add((Function1<Object, Object>) e -> errors.add((BillingError) e));
    }

    private void setup(int code, String message) {
        new DispatchRunnable(14, new h_2(code, message), wrapper).run();
        // Idling the main looper runs whatever the dispatch posted there before the test inspects
        // the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unavailableBillingEndsSetupWithTheError() {
        setup(3, "Google Play In-app Billing API version is less than 3");
        assertEquals(1, errors.size());
        // Code 3 maps to StoreProblemError with a hint about the Play Store account, and it is
        // logged at error level.
        assertEquals(x2_2.StoreProblemError, errors.get(0).code);
        assertTrue(errors.get(0).underlyingErrorMessage.contains("Make sure there's an account configured in Play Store"));
        assertTrue(log.all().startsWith("E PurchasesError(code=StoreProblemError"));

        // A second callback is registered before the next failure, and errors then holds one entry
        // per failure.
        wrapper.pendingErrorCallbacks.add((Function1<Object, Object>) e -> errors.add((BillingError) e));
        setup(-2, "not supported");
        // Code -2 maps to PurchaseNotAllowedError. Its message embeds the debug message and the
        // code's name, FEATURE_NOT_SUPPORTED.
        assertEquals(x2_2.PurchaseNotAllowedError, errors.get(1).code);
        assertEquals("Billing is not available in this device. DebugMessage: not supported. ErrorCode: FEATURE_NOT_SUPPORTED.",
                errors.get(1).underlyingErrorMessage);
        // p stays false after both failures, unlike with the connection-error codes in the last
        // test.
        assertFalse(wrapper.p);
    }

    @Test
    public void successResumesPendingWorkAndResetsTheDelay() {
        boolean[] connected = {false, false};
        wrapper.b = () -> connected[0] = true;
        wrapper.pendingRequests.add(() -> connected[1] = true);
        wrapper.g = new id.DiagnosticsTracker(new id.DiagnosticsTracker.AppConfig("40.1", null));
        // o starts high so that the reset to 1000 after a successful setup shows.
        wrapper.o = 64000L;
        setup(0, "");
        assertTrue(connected[0] && connected[1]);
        assertEquals(1000L, wrapper.o);
        assertTrue(errors.isEmpty());
        assertTrue(log.all().contains("D [Purchases] - DEBUG: Billing Service Setup finished"));
        // The stand-in client supports no feature, so the product-details check is reported.
        assertEquals(oc.b_2.PRODUCT_DETAILS_NOT_SUPPORTED, wrapper.g.events.get(0)[0]);
        // The event's properties carry the Play Store version from AppConfig, an empty services
        // version, and the -2 code from the failed feature check.
        Map<?, ?> props = (Map<?, ?>) wrapper.g.events.get(0)[1];
        assertEquals("40.1", props.get("play_store_version"));
        assertEquals("", props.get("play_services_version"));
        assertEquals(-2, props.get("billing_response_code"));
    }

    @Test
    public void itemCodesOnlyWarn() {
        // Each of 4, 7 and 8 logs exactly one warning and changes neither p, o nor the error list.
        for (int code : new int[] {4, 7, 8}) {
            setup(code, "item");
        }
        assertEquals(3, log.lines.size());
        assertTrue(log.lines.get(0).startsWith("W [Purchases] - WARN: Billing Service Setup finished with unexpected response"));
        assertFalse(wrapper.p);
        assertEquals(1000L, wrapper.o);
        assertTrue(errors.isEmpty());
        // At DEBUG level, code 5 adds no log line.
        setup(5, "developer error");
        assertEquals(3, log.lines.size());
    }

    @Test
    public void connectionErrorsScheduleOneReconnectWithDoublingCappedDelay() {
        wrapper.o = 600000L;
        // With o at 600000, the first connection error schedules a retry after that delay and
        // raises o to 900000, the cap, rather than doubling it to 1200000.
        setup(2, "unavailable");
        assertTrue(wrapper.p);
        assertEquals(900000L, wrapper.o);
        assertTrue(log.all().contains("Retrying BillingClient connection after backoff of 600000 milliseconds."));
        // While p is set, a second connection error only logs that a retry is already scheduled
        // and leaves o unchanged.
        setup(-1, "disconnected");
        assertEquals(900000L, wrapper.o);
        assertTrue(log.all().contains("already scheduled"));
        assertTrue(errors.isEmpty());

        // Below the configured level nothing is logged, but the reconnect logic still runs.
        log = RecordingLog.install(LogLevel.ERROR);
        // Resetting p after each round allows a new retry every time, so o doubles from 1000 to
        // 2000, 4000 and 8000.
        wrapper.p = false;
        wrapper.o = 1000L;
        for (int code : new int[] {1, 6, 12}) {
            setup(code, "x");
            wrapper.p = false;
        }
        assertEquals(8000L, wrapper.o);
        // At ERROR level none of these messages is logged, yet o has still changed.
        assertTrue(log.lines.isEmpty());
    }
}

/*
 * Runs DispatchRunnable through several of its numbered cases and checks other objects the tests
 * build around it. Each test builds its own fixtures, runs the object directly on the test thread,
 * and asserts on what it can observe: lists filled by callbacks, a latch count, a log line, or an
 * exception. Robolectric supplies the Application and the main Looper that the Android-facing
 * tests need. No state is shared between tests.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import app.purchases.RecordingLog;
import app.purchases.actions.LogLevel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The other DispatchRunnable branches, each through the library piece that posts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DispatchRunnableTest {

    @Test
    public void serialExecutorRunsTasksOneAtATimeEvenAfterAFailure() {
        List<Runnable> submitted = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        // submitted::add is the executor, so nothing runs until the test calls a queued Runnable
        // itself. This lets the test step through the queue by hand.
        h.l_2 serial = new h.l_2(submitted::add);
        serial.execute(() -> { ran.add("a"); throw new IllegalStateException("a failed"); });
        serial.execute(() -> ran.add("b"));
        // Two tasks were given but only one has reached the list, so the second is held back until
        // the first has run.
        assertEquals(1, submitted.size());
        // Running the first task rethrows its exception. The list then grows to two, so the next
        // task is handed on even though the previous one failed.
        assertThrows(IllegalStateException.class, () -> submitted.get(0).run());
        assertEquals(2, submitted.size());
        submitted.get(1).run();
        assertEquals(Arrays.asList("a", "b"), ran);
    }

    @Test
    public void latchIsReleasedWhenTheTaskThrows() {
        CountDownLatch latch = new CountDownLatch(1);
        // The task throws at once. The count must still drop to zero, so a thread waiting on the
        // latch would not hang.
        a0.v0_2 task = () -> { throw new IllegalStateException(); };
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(3, task, latch).run());
        assertEquals(0, latch.getCount());
    }

    @Test
    public void mediatorAddsEachSourceOnceAndForwardsItsValues() {
        h0.e_2 mediator = new h0.e_2();
        androidx.lifecycle.z_2 source = new androidx.lifecycle.z_2();
        // The first argument is JUnit's failure message, not the exception text. A null source is
        // expected to throw NullPointerException.
        assertThrows("source cannot be null", NullPointerException.class, () -> new DispatchRunnable(2, mediator, null).run());
        // With c at 1, the source added next forwards its values: the setValue below shows up in
        // d().
        mediator.c = 1;
        new DispatchRunnable(2, mediator, source).run();
        // l.d reads 1 after one add. It stays 1 after the refused re-add below and becomes 2 once
        // idle is added.
        assertEquals(1, mediator.l.d);
        source.setValue("frame");
        assertEquals("frame", mediator.d());
        // Every add builds a new observer, so adding the same source again is refused.
        assertThrows(IllegalArgumentException.class, () -> new DispatchRunnable(2, mediator, source).run());
        assertEquals(1, mediator.l.d);
        // Without active observers a new source is listed but not observed.
        mediator.c = 0;
        androidx.lifecycle.z_2 idle = new androidx.lifecycle.z_2();
        new DispatchRunnable(2, mediator, idle).run();
        idle.setValue("ignored");
        assertEquals(2, mediator.l.d);
        // idle is reached through l.b.a. d() still returns frame because idle's value was not
        // forwarded.
        assertSame(idle, mediator.l.b.a);
        assertEquals("frame", mediator.d());
    }

    @Test
    public void mediaOutcomesReachTheFrameProcessorListener() {
        List<Object> heard = new ArrayList<>();
        // Each callback appends what it received to heard, so the final list shows which callbacks
        // fired and in what order.
        video.FrameListener listener = new video.FrameListener() {
            @Override public void onProcessingError(video.ProcessingError error) { heard.add(error.getCause()); }
            @Override public void onOutputFrameRateChanged(float frameRate) { heard.add(frameRate); }
            @Override public void onOutputSizeChanged(int width, int height) { heard.add(width + "x" + height); }
            @Override public void onOutputFrameAvailable(long presentationTimeUs, boolean isRedrawn) { }
            @Override public void onFrameRendered() { }
            @Override public void onEnded() { }
        };
        InterruptedException interrupted = new InterruptedException();
        // Each run pairs a case number with a listener wrapper and an argument. The expected list
        // holds, in order: the interrupted exception, the frame rate of the format, the size as
        // width x height, the GL error, and the task's failure.
        new DispatchRunnable(6, new h3.x_2(listener), interrupted).run();
        new DispatchRunnable(7, new h3.x_2(listener), new h3.w_2(new a3.Format(30f))).run();
        new DispatchRunnable(8, new h3.c0_2(listener), new d3.x_2(640, 480)).run();
        d3.j glError = new d3.j("gl");
        new DispatchRunnable(11, new h3.c0_2(listener), glError).run();
        Exception failure = new Exception("task");
        // The lambda throws failure, and that same instance is expected as the cause passed to
        // onProcessingError.
        new DispatchRunnable(12, new h3.g1_2(listener), (h3.f_2) () -> { throw failure; }).run();
        assertEquals(Arrays.asList(interrupted, 30f, "640x480", glError, failure), heard);
    }

    @Test
    public void deviceIdentifiersLeaveOutTheMissingAdvertisingId() {
        List<Map<String, String>> got = new ArrayList<>();
        // The Java lambda returns Unit.INSTANCE because it implements a Kotlin function type that
        // returns Unit.
        new k5.h_2().a((Application) RuntimeEnvironment.getApplication(), new ac.u1_2(m -> { got.add(m); return kotlin.Unit.INSTANCE; }));
        // The expected map has only the androidId and ip keys, each with the value true, so no
        // advertising-id key is present.
        assertEquals(Map.of("$androidId", "true", "$ip", "true"), got.get(0));
    }

    @Test
    public void optionalProviderIsSetOnceAndLazySetAddsLateProviders() {
        List<Object> handled = new ArrayList<>();
        // The consumer records p.get(), showing that it sees the value of the real provider.
        ka.p_2 provider = new ka.p_2(p -> handled.add(p.get()));
        wa.a_2 real = () -> "component";
        new DispatchRunnable(22, provider, real).run();
        assertEquals(List.of("component"), handled);
        assertEquals("component", provider.get());
        // a is null once the provider is set. A second run with the same provider throws
        // IllegalStateException, so it takes one value only.
        assertNull(provider.a);
        assertThrows(IllegalStateException.class, () -> new DispatchRunnable(22, provider, real).run());

        ka.o_2 set = new ka.o_2();
        new DispatchRunnable(23, set, (wa.a_2) () -> "early").run();
        assertEquals(1, set.a.size());
        Set<Object> built = set.get();
        // built was taken before late was added and still gains it, so get() returns a set that
        // reflects later additions.
        new DispatchRunnable(23, set, (wa.a_2) () -> "late").run();
        assertEquals(Set.of("early", "late"), built);
    }

    @Test
    public void failedCommandIsLoggedAndRethrownOnTheMainThread() {
        RecordingLog log = RecordingLog.install(LogLevel.ERROR);
        // Runnable::run executes commands on the calling thread. The main-looper Handler is where
        // the failure is expected to reappear.
        a0.d_2 dispatcher = new a0.d_2(Runnable::run, new Handler(Looper.getMainLooper()));
        dispatcher.a(() -> { throw new IllegalStateException("boom"); });
        // The log line is written synchronously, before the looper is idled.
        assertEquals("E Exception running command: java.lang.IllegalStateException: boom", log.lines.get(0));
        // Idling the main looper runs the posted message, which throws, so the failure surfaces on
        // the main thread.
        assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void factoryThreadsRunWithTheirPriority() throws Exception {
        int[] priority = {0};
        // The priority is read inside the new thread, because getThreadPriority of myTid reports
        // only the calling thread.
        Thread thread = new la.a_2("Firebase Background", 10, null)
                .newThread(() -> priority[0] = android.os.Process.getThreadPriority(android.os.Process.myTid()));
        thread.start();
        // join makes the write to priority[0] visible before the assertion.
        thread.join();
        assertEquals(10, priority[0]);
    }

    @Test
    public void anyOtherIdDeliversTheFont() {
        Typeface[] got = {null};
        // 99 matches none of the other case numbers used above. It is expected to pass the
        // Typeface on to h.
        new DispatchRunnable(99, new n1.b_2() {
            @Override public void h(Typeface typeface) { got[0] = typeface; }
        }, Typeface.DEFAULT).run();
        assertSame(Typeface.DEFAULT, got[0]);
    }
}

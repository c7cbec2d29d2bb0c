/*
 * Robolectric tests that run DispatchRunnable with different targets and integer task codes, then
 * check the state each dispatch leaves behind. Each test builds its target directly, often by
 * setting fields, calls run synchronously, and asserts on fields or recorded callbacks. Going by
 * the assertions, code 6 unbinds camera use cases, 7 loads emoji font metadata, 10 steps a
 * lifecycle down, 12 stops speech recognition, 14 applies a network change, and 21 and 22 drive a
 * camera controller. Other tests cover the image analysis buffer, a preferences-backed string
 * queue and a side sheet that settles on the main looper.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.customview.widget.ViewDragHelper;
import androidx.emoji2.text.MetadataCallback;
import androidx.emoji2.text.s_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.m_2;
import org.robolectric.RuntimeEnvironment;
import app.StatusHolder;
import app.operation.CameraSession;
import bandwidth.BandwidthListener;
import bandwidth.BandwidthMeter;
import camera2.CameraController;
import camera2.DeviceCallback;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.community.speechrecognition.SpeechRecognition;
import com.google.android.gms.common.api.internal.x_2;
import com.google.android.material.sidesheet.SideSheetBehavior;
import data.MetadataRepository;
import media.NetworkMonitor;
import media.NetworkUpdate;
import retry.RetryTask;
import typefaces.FontInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a frame that adds its name to closed when it is closed, so tests can see which frames
     * the buffer dropped. Both suppliers return trivial values.
     */
    static CameraFrame frame(List<String> closed, String name) {
        return new CameraFrame(() -> null, () -> 0) {
            @Override public void close() { closed.add(name); }
        };
    }

    @Test
    public void analysisBufferAnalyzesOnlyTheNewestStoredImageOnce() {
        List<Runnable> tasks = new ArrayList<>();
        List<CameraFrame> analyzed = new ArrayList<>();
        List<String> closed = new ArrayList<>();
        // analyzed::add serves as the analyzer and tasks::add as the executor. Scheduled work is
        // therefore collected instead of run, and the test decides when and how often it runs.
        ImageAnalysisBuffer buffer = new ImageAnalysisBuffer(analyzed::add, tasks::add);
        buffer.store(frame(closed, "old"));
        CameraFrame newest = frame(closed, "new");
        // Storing a second frame before the task runs closes the older frame and still leaves a
        // single pending task, as the one task and the closed list holding only old show.
        buffer.store(newest);
        assertEquals(1, tasks.size());
        assertEquals(List.of("old"), closed);
        tasks.get(0).run();
        // Running the same task twice analyzes only once. The first run consumes the stored frame
        // and clears pendingTask, so the second run finds nothing left to analyze.
        tasks.get(0).run();
        assertEquals(List.of(newest), analyzed);
        assertNull(buffer.pendingTask);
    }

    @Test
    public void unbindsTheGivenKeysOrAll() {
        LifecycleOwner owner = () -> null;
        ProcessCameraProvider provider = new ProcessCameraProvider();
        // Two cameras are bound on the same owner with one use case each, so unbinding can be
        // checked per camera.
        LifecycleCamera front = provider.bindToLifecycle(owner, "front", "preview");
        LifecycleCamera back = provider.bindToLifecycle(owner, "back", "analysis");
        Set<Object> keys = new HashSet<>();
        keys.add(new androidx.camera.lifecycle.a_2(owner, "front"));
        // The set includes a key for a camera that was never bound; the run still unbinds front
        // without failing.
        keys.add(new androidx.camera.lifecycle.a_2(owner, "missing"));
        new DispatchRunnable(new CameraSession(provider.repository, keys), 6).run();
        assertTrue(front.getUseCases().isEmpty());
        assertEquals(List.of("analysis"), back.getUseCases());
        // A null key set unbinds everything, which clears the remaining analysis use case on back.
        new DispatchRunnable(new CameraSession(provider.repository, null), 6).run();
        assertTrue(back.getUseCases().isEmpty());
    }

    @Test
    public void emojiFontLoadReportsLoadedOrFailed() throws Exception {
        // The same file is rewritten between runs, so each dispatch reads whatever the file holds
        // at that moment.
        File font = new File(context.getCacheDir(), "emoji.ttf");
        // An OpenType font whose one table, "meta", maps "Emji" to 6 bytes of metadata.
        ByteBuffer bytes = ByteBuffer.allocate(62).putInt(0x10000).putShort((short) 1).putShort((short) 16).putInt(0)
                .putInt(0x6D657461).putInt(0).putInt(28).putInt(34)
                .putInt(1).putInt(0).putInt(0).putInt(1).putInt(0x456D6A69).putInt(28).putInt(6).put(new byte[] {1, 2, 3, 4, 5, 6});
        try (FileOutputStream out = new FileOutputStream(font)) {
            out.write(bytes.array());
        }
        List<Object> outcomes = new ArrayList<>();
        MetadataCallback callback = new MetadataCallback() {
            @Override public void onLoaded(MetadataRepository repository) { outcomes.add(repository); }
            @Override public void onFailed(Throwable error) { outcomes.add(error.getMessage()); }
        };
        // The second FontInfo argument is 1 here and 0 below. With 1, the callback gets a failure
        // whose message carries that value, and h stays null.
        s_2 failing = new s_2(context, new FontInfo(Uri.fromFile(font), 1), callback);
        new DispatchRunnable(failing, 7).run();
        assertEquals("fetchFonts result is not OK. (1)", outcomes.get(0));
        assertNull(failing.h);

        new DispatchRunnable(new s_2(context, new FontInfo(Uri.fromFile(font), 0), callback), 7).run();
        // With 0 the font is parsed, and the repository's metadata buffer holds exactly the 6
        // metadata bytes.
        assertEquals(6, ((MetadataRepository) outcomes.get(1)).metadata.buffer.remaining());

        // A plain font without the emoji metadata fails.
        try (FileOutputStream out = new FileOutputStream(font)) {
            out.write(new byte[] {0, 1, 0, 0, 0, 0});
        }
        new DispatchRunnable(new s_2(context, new FontInfo(Uri.fromFile(font), 0), callback), 7).run();
        // Outcomes accumulate in order, so index 2 is the result of this third run.
        assertEquals("Cannot read metadata.", outcomes.get(2));
    }

    @Test
    public void processLifecyclePausesThenStops() {
        e0_2 owner = new e0_2();
        // Drives f to the resumed state first, so the dispatch has a resumed state to step down
        // from.
        owner.f.d(Lifecycle.Event.ON_RESUME);
        owner.c = false;
        owner.d = false;
        // While b is 1 the dispatch leaves the state at RESUMED. Once b drops to 0, the same task
        // sets c and d and moves the state to CREATED.
        owner.b = 1;
        new DispatchRunnable(owner, 10).run();
        assertEquals(m_2.RESUMED, owner.f.getCurrentState());
        owner.b = 0;
        new DispatchRunnable(owner, 10).run();
        assertTrue(owner.c);
        assertTrue(owner.d);
        assertEquals(m_2.CREATED, owner.f.getCurrentState());
    }

    @Test
    public void speechStopReportsListeningStateStopped() throws Exception {
        SpeechRecognition plugin = new SpeechRecognition();
        // listening is set directly so the stop has an active session to end. The listener
        // registered for listeningState then receives the stopped status.
        plugin.listening = true;
        PluginCall listener = new PluginCall("SpeechRecognition", "addListener", "1", new JSObject().put("eventName", "listeningState"));
        plugin.addListener(listener);
        new DispatchRunnable(new com.getcapacitor.community.speechrecognition.b_2(plugin), 12).run();
        assertFalse(plugin.listening);
        assertEquals("stopped", listener.results.get(0).getString("status"));
    }

    @Test
    public void networkChangeResetsTheBandwidthEstimate() {
        BandwidthMeter meter = new BandwidthMeter(context, true);
        // Primes the meter with a non-default type, country, byte counts and one averager sample,
        // so the reset shows.
        meter.networkType = 5;
        meter.countryCode = "de";
        meter.sampleBytes = 500;
        meter.totalBytes = 900;
        meter.averager.samples.add(new long[] {1, 2});
        NetworkMonitor monitor = new NetworkMonitor();
        monitor.networkType = 2;
        BandwidthListener listener = new BandwidthListener(meter);
        // Switching to type 2 sets the estimate to 6,100,000 and leaves lastSample[1] at 500, the
        // sampleBytes value before the change. It also zeroes both byte counters, empties the
        // averager and returns its nextIndex to -1.
        new DispatchRunnable(new NetworkUpdate(monitor, listener), 14).run();
        assertEquals(2, meter.networkType);
        assertEquals(6_100_000L, meter.bitrateEstimate);
        assertEquals(500L, meter.lastSample[1]);
        assertEquals(0L, meter.sampleBytes + meter.totalBytes);
        assertTrue(meter.averager.samples.isEmpty());
        assertEquals(-1, meter.averager.nextIndex);

        // Switching to type 1 updates the type but leaves sampleBytes at 7, so no reset takes
        // place.
        monitor.networkType = 1;
        meter.sampleBytes = 7;
        new DispatchRunnable(new NetworkUpdate(monitor, listener), 14).run();
        assertEquals(1, meter.networkType);
        assertEquals(7L, meter.sampleBytes);
    }

    @Test
    public void stringQueueIsPersistedWithItsSeparator() {
        SharedPreferences preferences = context.getSharedPreferences("queue", Context.MODE_PRIVATE);
        // Runnable::run executes persistence inline, so SharedPreferences is already updated when
        // the next assertion runs.
        StatusHolder queue = new StatusHolder(preferences, "topics", ",", Runnable::run);
        queue.add("a");
        queue.add("b");
        // Every element is followed by the separator, the last one included, which gives "a,b,".
        assertEquals("a,b,", preferences.getString("topics", null));
        // A new instance reads the stored string back. remove returns the first element and
        // rewrites the stored string as "b,".
        StatusHolder reloaded = new StatusHolder(preferences, "topics", ",", Runnable::run);
        assertEquals("a", reloaded.remove());
        assertEquals("b,", preferences.getString("topics", null));
    }

    @Test
    public void cameraClosesOrReopensByState() {
        CameraController opened = new CameraController(4);
        // Code 21 closes a controller in state 4 but leaves one in state 1 alone.
        new DispatchRunnable(new DeviceCallback(opened), 21).run();
        assertEquals(CameraController.CLOSED, opened.state);
        CameraController idle = new CameraController(1);
        new DispatchRunnable(new DeviceCallback(idle), 21).run();
        new DispatchRunnable(new RetryTask(idle), 22).run();
        assertEquals(1, idle.state);
        CameraController waiting = new CameraController(10);
        // Code 22 moves a controller in state 10 to OPENING, while the one in state 1 above keeps
        // its state.
        new DispatchRunnable(new RetryTask(waiting), 22).run();
        assertEquals(CameraController.OPENING, waiting.state);
    }

    @Test
    public void sideSheetKeepsSettlingThenSetsItsState() {
        SideSheetBehavior<View> behavior = new SideSheetBehavior<>();
        behavior.view = new View(context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(behavior.view);
        // The drag helper needs two more steps, so settling repeats across main-looper frames
        // before it finishes.
        behavior.i = new ViewDragHelper();
        behavior.i.remainingSteps = 2;
        behavior.h = 2;
        x_2 tracker = new x_2(behavior);
        // Asking for state 3 starts settling, and c is true while the settle is in progress.
        tracker.b(3);
        assertTrue(tracker.c);
        // Three idle slices of 100 ms give the helper time to finish its two steps. After that the
        // behavior reaches state 3 and c is false again.
        for (int i = 0; i < 3; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3, behavior.h);
        assertFalse(tracker.c);
    }
}

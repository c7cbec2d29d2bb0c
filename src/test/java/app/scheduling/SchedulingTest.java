/*
 * Tests backoff delays per priority and two helpers around a small event store. One is the query
 * that asks whether a backend and priority have stored events. The other is CallbackAdapter, which
 * takes an int kind and serves a different role for each object it wraps. storeWithEvents builds a
 * store with two transport contexts, of which only cct has an event.
 */
package app.scheduling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import app.callbacks.ImageReference;
import app.dispatch.CameraCaptureSession2;
import app.purchase.model.NetworkRetryContext;

import db.IdentityStore;
import events.EventPriority;
import frames.FrameRateConfig;
import futures.ResolvableFuture;
import futures.Resolver;
import mediautil.TimingInfo;
import mediautil.TrackOutput;
import preview.TextureViewState;
import session.CameraCallbackHolder;
import storage.TaskQueue;
import transport.MediaItem;
import transport.RequestHandler;
import v4.CameraInfo;
import zsl.ZslControlTarget;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SchedulingTest {
    private static TaskQueue storeWithEvents() {
        // SQLiteDatabase.create(null) opens an in-memory database, so each call starts fresh.
        TaskQueue queue = new TaskQueue(SQLiteDatabase.create(null));
        queue.getDatabase().execSQL("INSERT INTO transport_contexts (_id, backend_name, priority) VALUES (1, 'cct', 0), (2, 'idle', 2)");
        queue.getDatabase().execSQL("INSERT INTO events (context_id) VALUES (1)");
        return queue;
    }

    @Test
    public void backoffGrowsExponentiallyWithinTheConfiguredBounds() {
        HashMap<EventPriority, BackoffConfig> values = new HashMap<>();
        values.put(EventPriority.DEFAULT, new BackoffConfig(10, 1000));
        values.put(EventPriority.VERY_LOW, new BackoffConfig(10, 100));
        SchedulerConfig config = new SchedulerConfig(() -> 0L, values);
        assertEquals(10, config.nextDelay(EventPriority.DEFAULT, 0, 1));
        // The third attempt gives 276 against 10 for the first, well beyond the 90 a plain factor
        // of three would give.
        assertEquals(276, config.nextDelay(EventPriority.DEFAULT, 0, 3));
        // The clock reads 0, so a timestamp of 500 leaves 500, and that beats attempt 1's 10.
        assertEquals(500, config.nextDelay(EventPriority.DEFAULT, 500, 1));
        // VERY_LOW is capped at 100, so its third attempt is held there instead of the 276 that
        // DEFAULT gives.
        assertEquals(100, config.nextDelay(EventPriority.VERY_LOW, 0, 3));
    }

    @Test
    public void eventContextQueryChecksStoredEventsByBoundContextId() {
        NetworkRetryContext holder = new NetworkRetryContext(storeWithEvents(), null, null, null, null);
        // cct at DEFAULT has the stored event and gives TRUE; idle has none and gives FALSE.
        assertEquals(Boolean.TRUE, new EventContextQuery(holder, new MediaItem("cct", EventPriority.DEFAULT), 0).get());
        assertEquals(Boolean.FALSE, new EventContextQuery(holder, new MediaItem("idle", EventPriority.HIGHEST), 0).get());
    }

    @Test
    public void callbackAdapterServesEachRoleByKind() throws Exception {
        // Five times the time gives 9 rather than 15, so the index is not linear over that range.
        assertEquals(3, new CallbackAdapter(new FrameRateConfig(30, 10), 0).timeToIndex(100000));
        assertEquals(9, new CallbackAdapter(new FrameRateConfig(30, 10), 0).timeToIndex(500000));

        RequestHandler scheduler = new RequestHandler(null, null, null);
        new CallbackAdapter(new IdentityStore(null, storeWithEvents(), scheduler), 0).get();
        // Only cct, which has the stored event, is scheduled, with attempt 1; idle is not.
        assertEquals(Integer.valueOf(1), scheduler.scheduled.get(new MediaItem("cct", EventPriority.DEFAULT)));
        assertEquals(1, scheduler.scheduled.size());

        ImageReference image = () -> {};
        CameraCaptureSession2 session = (CameraCaptureSession2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CameraCaptureSession2.class}, (proxy, method, args) -> image);
        new CallbackAdapter(new ZslControlTarget(scheduler), 0).onImageAvailable(session);
        assertSame(image, scheduler.images.peekLast());

        Resolver resolver = new Resolver(new ResolvableFuture());
        TextureViewState texture = new TextureViewState();
        // Kind 6 stores the resolver as the texture view's frame completer and returns a label for
        // the wait; kind 9 stores it on the callback holder.
        assertEquals("textureViewImpl_waitForNextFrame", new CallbackAdapter(texture, 6).attach(resolver));
        assertSame(resolver, texture.frameCompleter.get());
        CameraCallbackHolder holder = new CameraCallbackHolder();
        new CallbackAdapter(holder, 9).attach(resolver);
        assertSame(resolver, holder.completer);

        // One cc_data structure with process_cc_data_flag and two triplets goes to every output.
        byte[][] written = new byte[1][];
        TrackOutput output = new TrackOutput() {
            public void sampleData(TimingInfo data, int length) {
                written[0] = Arrays.copyOfRange(data.data, data.position, data.position + length);
            }

            public void sampleMetadata(long timeUs, int flags, int size, int offset) {
                assertEquals(42L, timeUs);
            }
        };
        new CallbackAdapter(new CameraInfo(new TrackOutput[] {output}), 7)
                .consume(42L, new TimingInfo(new byte[] {0x42, (byte) 0xFF, 1, 2, 3, 4, 5, 6}));
        // The output receives the six bytes after the first two, and sampleMetadata checks that
        // the time 42 passes through.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, written[0]);
    }
}

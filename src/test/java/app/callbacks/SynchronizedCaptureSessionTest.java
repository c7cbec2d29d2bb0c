/*
 * Robolectric tests for SynchronizedCaptureSession in two roles, and for CameraIdentifier. As a
 * wrapper around a CameraCaptureSession2, it counts the images it hands out, delays closing the
 * reader until each of them is closed, and passes itself rather than the reader to session
 * callbacks. As a builder made from a SessionConfig, it carries the surfaces, outputs, template,
 * repeating flag, tags, result and options into a new config. The Reader double records image
 * closes, its own close and repeating stops so these can be checked.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import android.util.ArrayMap;
import android.util.Range;
import android.view.Surface;
import app.dispatch.CameraCaptureSession2;
import app.dispatch.CaptureOutput;
import app.dispatch.CompatId;
import app.dispatch.MutableOptions;
import app.dispatch.OptionPriority;
import app.dispatch.SessionCallback;
import app.dispatch.SessionConfig;
import app.dispatch.SurfaceSet;
import config.MutableTagBundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SynchronizedCaptureSessionTest {
    /** An image reader that hands out counted images. */
    static class Reader implements CameraCaptureSession2 {
        /**
         * Each handed-out image's close increments this, so it counts image closes, not reader
         * closes.
         */
        int closedImages;
        boolean closed;
        boolean stopped;
        SessionCallback callback;
        /**
         * When true, acquireNextImage returns null, which models an empty image queue.
         */
        boolean empty;

        ImageReference image() {
            // The lambda counts every call, so a count of 1 after two closes of the same image
            // shows that the wrapper filters out the repeat.
            return () -> closedImages++;
        }

        @Override public ImageReference acquireNextImage() { return empty ? null : image(); }
        @Override public ImageReference acquireLatestImage() { return image(); }
        @Override public void setSessionCallback(SessionCallback listener, Executor executor) { callback = listener; }
        @Override public void close() { closed = true; }
        @Override public int getMaxImageCount() { return 4; }
        @Override public int getCurrentCount() { return 0; }
        @Override public Surface getSurface() { return null; }
        @Override public int getImageCapacity() { return 4; }
        @Override public void stopRepeating() { stopped = true; }
        @Override public int getBufferCount() { return 0; }
    }

    @Test
    public void closesOnlyWhenEveryHandedOutImageIsClosed() {
        Reader reader = new Reader();
        SynchronizedCaptureSession session = new SynchronizedCaptureSession(reader);
        ImageReference first = session.acquireNextImage();
        ImageReference second = session.acquireLatestImage();
        reader.empty = true;
        // A null acquisition is not counted, so pendingCount stays at 2.
        assertNull(session.acquireNextImage());
        assertEquals(2, session.pendingCount);

        // closeWhenIdle stops repeating at once but keeps the reader open while images are still
        // outstanding.
        session.closeWhenIdle();
        assertTrue(reader.stopped);
        assertFalse(reader.closed);
        first.close();
        // The second close of the same image is ignored. The reader sees only one image close, and
        // the reader itself stays open.
        first.close();
        assertEquals(1, reader.closedImages);
        assertFalse(reader.closed);
        second.close();
        // Closing the last outstanding image lets the delayed close reach the reader, and the
        // pending count falls to 0.
        assertTrue(reader.closed);
        assertEquals(0, session.pendingCount);
    }

    @Test
    public void sessionCallbackIsToldOfTheWrapper() {
        Reader reader = new Reader();
        SynchronizedCaptureSession session = new SynchronizedCaptureSession(reader);
        CameraCaptureSession2[] told = new CameraCaptureSession2[1];
        session.setSessionCallback(s -> told[0] = s, Runnable::run);
        // Fires the reader's stored callback with the reader itself, and checks that the listener
        // is handed the wrapper instead.
        reader.callback.onImageAvailable(reader);
        assertSame(session, told[0]);
    }

    @Test
    public void builderCopiesSurfacesOutputsOptionsAndTags() {
        MutableOptions options = MutableOptions.create();
        Range<Integer> range = new Range<>(15, 30);
        options.setOption(SessionConfig.FPS_RANGE, OptionPriority.OPTIONAL, range);
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.put("id", 7);
        CaptureOutput output = new CaptureOutput();
        config.CaptureResult result = new config.CaptureResult() { };
        // The source config has one surface, options with an FPS range, template 3, one output,
        // repeating on, a tag bundle and a result.
        SessionConfig source = new SessionConfig(Arrays.asList("surface"), SurfaceSet.from(options), 3,
                Arrays.asList(output), true, new MutableTagBundle(tags), result);

        SynchronizedCaptureSession builder = new SynchronizedCaptureSession(source);
        // Adding the same output again, and then a list that contains it, leaves 2 outputs, so
        // duplicates are dropped.
        builder.addOutput(output);
        builder.addAllOutputs(Arrays.asList(output, new CaptureOutput()));
        // The tag map changes after the builder was made, yet the built config still reads 7, so
        // the builder's tags do not follow later changes to the map.
        tags.put("id", 8);
        SessionConfig built = builder.buildConfig();
        // An output added after buildConfig does not reach built, whose outputs remain 2.
        builder.addOutput(new CaptureOutput());

        assertEquals(Arrays.asList("surface"), built.surfaces);
        assertEquals(2, built.outputs.size());
        assertEquals(3, built.template);
        assertTrue(built.repeating);
        assertSame(result, built.result);
        assertEquals(7, built.tags.tags.get("id"));
        assertSame(range, builder.getFpsRange());
        assertEquals(range, built.options.getOption(SessionConfig.FPS_RANGE, null));
        // A builder made without a source reports the range 0 to 0.
        assertEquals(new Range<>(0, 0), new SynchronizedCaptureSession().getFpsRange());
    }

    @Test
    public void identifierNeedsIdsAndPrintsThem() {
        // An empty id list is rejected. getSingleCameraId throws unless exactly one id is held.
        // toString joins the ids with commas and appends compatId only when one is given.
        assertThrows(IllegalArgumentException.class, () -> new CameraIdentifier(new ArrayList<>(), null));
        assertEquals("0", new CameraIdentifier(new ArrayList<>(List.of("0")), null).getSingleCameraId());
        CameraIdentifier pair = new CameraIdentifier(new ArrayList<>(List.of("0", "1")), null);
        assertThrows(IllegalStateException.class, pair::getSingleCameraId);
        assertEquals("CameraIdentifier{cameraIds=0,1}", pair.toString());
        assertEquals("CameraIdentifier{cameraIds=2, compatId=c2}",
                new CameraIdentifier(new ArrayList<>(List.of("2")), new CompatId("c2")).toString());
    }
}

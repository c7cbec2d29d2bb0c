/*
 * Exercises WrappedDelegate through its constructor overloads, each giving it a different role: an
 * image reader wrapper, a quirk list, a refresh state holder, a preference store, a child-bounds
 * helper for a layout manager, and a provider. Image and Reader implement the camera interfaces
 * with fixed sizes. They record close and listener calls so the test can check what the wrapper
 * forwards. Each test builds its own instance, so no state crosses tests.
 */
package app.media;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Surface;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import camera.ImageProxy;
import camera.SettableImageProxy;
import capture.ImageReaderProxy;
import capture.OnImageAvailableListener;
import capture.Quirk;
import config.TagBundle;
import capturedata.EmptyCaptureResult;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executor;
import layout.ItemLayoutManager;
import layout.ItemLayoutParams;
import metadata.CaptureResultImageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import providers.Dependency;
import refresh.IdleRefreshState;
import refresh.InitialRefreshState;
import refresh.PendingRefreshState;
import refresh.RefreshState;
import refresh.RunningRefreshState;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WrappedDelegateTest {
    /**
     * The fixed 4x2 size and timestamp 77 let the test check that the wrapper copies these values
     * through.
     */
    static final class Image implements ImageProxy {
        boolean closed;

        public int getWidth() {
            return 4;
        }

        public int getHeight() {
            return 2;
        }

        public CaptureResultImageInfo getImageInfo() {
            // Each call builds a new info object, so the test compares its timestamp and tag
            // bundle rather than the info object itself.
            return new CaptureResultImageInfo(new EmptyCaptureResult(null, TagBundle.EMPTY, 77L));
        }

        public void close() {
            closed = true;
        }
    }

    static final class Reader implements ImageReaderProxy {
        final Image image = new Image();
        /**
         * Holds the listener the wrapper registers, so the test can fire it by hand.
         */
        OnImageAvailableListener listener;

        public ImageProxy acquireLatestImage() {
            return image;
        }

        /**
         * Returning null lets the test check that a missing image comes back through the wrapper
         * as null.
         */
        public ImageProxy acquireNextImage() {
            return null;
        }

        public void close() {
        }

        public int getHeight() {
            return 2;
        }

        public int getWidth() {
            return 4;
        }

        public int getImageFormat() {
            return 35;
        }

        public int getMaxImages() {
            return 3;
        }

        public Surface getSurface() {
            return null;
        }

        public void setOnImageAvailableListener(OnImageAvailableListener l, Executor e) {
            listener = l;
        }

        public void clearOnImageAvailableListener() {
            listener = null;
        }
    }

    @Test
    public void imageReaderRewrapsImagesAndHandsOutItself() {
        Reader reader = new Reader();
        WrappedDelegate wrapper = new WrappedDelegate(reader, 0);
        // The returned image is a new wrapper, yet its size and info come from the reader's image.
        SettableImageProxy image = wrapper.acquireLatestImage();
        assertEquals(4, image.getWidth());
        assertEquals(2, image.getHeight());
        assertEquals(77L, image.getImageInfo().getTimestamp());
        assertSame(TagBundle.EMPTY, image.getImageInfo().getTagBundle());
        // Closing the wrapped image is expected to close the underlying one.
        image.close();
        assertTrue(reader.image.closed);
        assertNull(wrapper.acquireNextImage());
        ImageReaderProxy[] seen = new ImageReaderProxy[1];
        // Runnable::run fires the callback synchronously. The callback is expected to receive the
        // wrapper, not the inner reader.
        wrapper.setOnImageAvailableListener(r -> seen[0] = r, Runnable::run);
        reader.listener.onImageAvailable(null);
        assertSame(wrapper, seen[0]);
    }

    /**
     * The empty base and subclass let the test tell exact-class lookups apart from instanceof
     * lookups.
     */
    static class BaseQuirk implements Quirk {
    }

    static final class SubQuirk extends BaseQuirk {
    }

    @Test
    public void quirkLookups() {
        SubQuirk sub = new SubQuirk();
        WrappedDelegate quirks = new WrappedDelegate(Arrays.asList(sub));
        assertTrue(quirks.hasInstanceOf(BaseQuirk.class));
        assertEquals(Arrays.asList(sub), quirks.filterInstancesOf(BaseQuirk.class));
        // findInstanceOf matches only the exact class, so asking for the base class finds nothing.
        // hasInstanceOf and filterInstancesOf accept subclasses.
        assertNull(quirks.findInstanceOf(BaseQuirk.class));
        assertSame(sub, quirks.findInstanceOf(SubQuirk.class));
        assertFalse(quirks.hasInstanceOf(Runnable.class));
        // Names are joined by simple class name, without the enclosing test class.
        assertEquals("SubQuirk", WrappedDelegate.joinClassNames(quirks));
    }

    @Test
    public void refreshStateRules() {
        WrappedDelegate machine = new WrappedDelegate(25);
        // A new machine starts in the shared initial instance.
        assertSame(InitialRefreshState.INSTANCE, machine.getState());
        RefreshState pending = new PendingRefreshState(2);
        machine.updateState(pending);
        // An equal-looking pending state and then an idle state are both ignored, so the first
        // pending object stays.
        machine.updateState(new PendingRefreshState(2));
        machine.updateState(new IdleRefreshState(1));
        assertSame(pending, machine.getState());
        RefreshState running = new RunningRefreshState(3);
        machine.updateState(running);
        assertSame(running, machine.getState());
        // Once the state is running, a later pending state does not replace it.
        machine.updateState(new PendingRefreshState(9));
        assertSame(running, machine.getState());
    }

    @Test
    public void messagingStoreWipesRestoredStateOnce() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);
        // This value is written before construction; constructing wipes the preferences and
        // creates the no-backup file.
        prefs.edit().putString("restored", "x").commit();
        new WrappedDelegate(context);
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").exists());
        prefs.edit().putString("fresh", "y").commit();
        // A second construction keeps the value written after the first, so the wipe happens once.
        new WrappedDelegate(context);
        assertEquals("y", prefs.getString("fresh", null));
    }

    @Test
    public void childBoundsArithmetic() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(context);
        // Top padding 10 and bottom padding 20 in a 500-high parent give a start of 10 and an end
        // of 500 - 20 = 480.
        parent.setPadding(0, 10, 0, 20);
        parent.layout(0, 0, 100, 500);
        View child = new View(context);
        ItemLayoutParams params = new ItemLayoutParams(10, 10);
        // Child top 100 minus decor 8 minus margin 4 gives 88. Bottom 200 plus 8 plus 4 gives 212.
        params.decorInsets.set(0, 8, 0, 8);
        params.topMargin = 4;
        params.bottomMargin = 4;
        child.setLayoutParams(params);
        parent.addView(child);
        child.layout(0, 100, 10, 200);
        WrappedDelegate bounds = new WrappedDelegate(new ItemLayoutManager(parent), 0);
        assertEquals(10, bounds.getParentStart());
        assertEquals(480, bounds.getParentEnd());
        assertEquals(88, bounds.getChildStart(child));
        assertEquals(212, bounds.getChildEnd(child));
        assertSame(child, bounds.getChildAt(0));
    }

    @Test
    public void providerRefusesNull() {
        Dependency dependency = new Dependency();
        // A non-null value comes back as the same instance.
        assertSame(dependency, new WrappedDelegate((javax.inject.Provider<Object>) () -> dependency, 0).get());
        // A provider that returns null makes get() throw NullPointerException with the message
        // checked below.
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> new WrappedDelegate((javax.inject.Provider<Object>) () -> null, 0).get());
        assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
    }
}

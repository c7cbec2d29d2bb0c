/*
 * Tests MediaComponents through several constructors: resolving files and URIs, checking location
 * settings and fetching the current location, parsing subtitles, and keeping track bookkeeping for
 * a transformer. run() blocks on a coroutine so that suspend functions can be called from Java.
 * resolve() finds the mangled resolveUri name by reflection, calls it with its own continuation
 * and unwraps the Result it gets back. The location tests drive the providers through
 * Robolectric's LocationManager shadow, and Launcher captures the resolution requests that are
 * launched.
 */
package app.media.sources;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.util.SparseArray;
import app.location.LocationAndNetworkDisabledException;
import app.location.LocationRequestConfig;
import app.location.LocationSettingsException;
import app.location.LocationTimeoutException;
import app.location.settings.LocationSettingsError;
import app.location.settings.LocationSettingsResolutionStarted;
import app.location.settings.LocationSettingsResolvable;
import app.location.settings.LocationSettingsSatisfied;
import app.model.ContentUriResult;
import app.model.InvalidUriException;
import app.model.StorageType;
import app.model.UriRequest;
import com.google.android.gms.internal.location.zzbi;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaComponentsTest {
    /**
     * A Java form of a suspend function body: it receives the continuation and returns either the
     * result or the suspension marker.
     */
    interface Suspend {
        Object call(kotlin.coroutines.Continuation<Object> c) throws Exception;
    }

    static Object run(Suspend body) throws Exception {
        // runBlocking drives the lambda on the current thread until it completes, so the test
        // thread waits for the suspend call.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> {
            try {
                return body.call((kotlin.coroutines.Continuation<Object>) c);
            } catch (Exception e) {
                // Checked exceptions are wrapped here. Callers then see a RuntimeException whose
                // cause is the original, which currentLocationOrTimeout checks with getCause.
                throw new RuntimeException(e);
            }
        });
    }

    static Object resolve(MediaComponents files, String path, StorageType type) throws Exception {
        // resolveUri returns a Result, so its JVM name carries a suffix.
        java.lang.reflect.Method method = Arrays.stream(MediaComponents.class.getMethods())
                .filter(m -> m.getName().startsWith("resolveUri")).findFirst().get();
        // Called with a plain continuation: the Result comes back as the resumed value either way.
        java.util.concurrent.CompletableFuture<Object> resumed = new java.util.concurrent.CompletableFuture<>();
        // invoke returns either the value at once or the COROUTINE_SUSPENDED marker. In the second
        // case the value arrives later through resumeWith.
        Object result = method.invoke(files, new UriRequest(path, type), new kotlin.coroutines.Continuation<Object>() {
            public kotlin.coroutines.CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            public void resumeWith(Object value) {
                resumed.complete(value);
            }
        });
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // Blocks until resumeWith completes the future.
            result = resumed.get();
        }
        // A boxed Result is opened through its unbox-impl method. Otherwise the value is already
        // raw, and may itself be a Result.Failure.
        return result instanceof kotlin.Result ? kotlin.Result.class.getMethod("unbox-impl").invoke(result) : result;
    }

    static Throwable failure(Object result) {
        // A failed Result is held as a Result.Failure carrying its exception. Any success value
        // gives null here.
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }

    @Test
    public void filesystemReadsAndUriResults() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MediaComponents files = new MediaComponents(context);
        assertEquals(context.getFilesDir(), files.getDirectoryFor(StorageType.INTERNAL_FILES));
        // A null storage type gives no directory.
        assertNull(files.getDirectoryFor(null));
        // A relative path under a storage type resolves to a file URI inside that type's
        // directory.
        Object local = resolve(files, "a/b.txt", StorageType.INTERNAL_FILES);
        assertEquals(Uri.fromFile(new File(context.getFilesDir(), "a/b.txt")), ((ContentUriResult) local).uri);
        // A path that climbs out with .. is refused with InvalidUriException.
        assertTrue(failure(resolve(files, "../escape.txt", StorageType.INTERNAL_FILES)) instanceof InvalidUriException);
        // A file URI whose path contains synthetic/external/images/12.jpg is expected to map to
        // the media content URI ending in 12.
        assertEquals(Uri.parse("content://media/external/images/12"),
                ((ContentUriResult) resolve(files, "file:///x/synthetic/external/images/12.jpg", null)).uri);
        assertEquals(Uri.parse("content://a/b"), ((ContentUriResult) resolve(files, "content://a/b", null)).uri);
        // Without an extension the synthetic path is refused, as is an https URI. content and
        // plain file URIs come back unchanged.
        assertTrue(failure(resolve(files, "/synthetic/noext", null)) instanceof InvalidUriException);
        assertTrue(failure(resolve(files, "https://host/x", null)) instanceof InvalidUriException);
        assertEquals(Uri.fromFile(new File("/tmp/x")), ((ContentUriResult) resolve(files, "file:///tmp/x", null)).uri);
    }

    /**
     * Records each input instead of starting an activity, so the test can count and inspect
     * resolution requests.
     */
    static final class Launcher extends androidx.activity.result.ActivityResultLauncher<Object> {
        final List<Object> launched = new ArrayList<>();

        @Override
        public void launch(Object input) {
            launched.add(input);
        }
    }

    @Test
    public void locationSettingsAndErrors() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Launcher launcher = new Launcher();
        MediaComponents location = new MediaComponents(manager, null, new zzbi(activity), launcher);
        LocationRequestConfig precise = new LocationRequestConfig(true, 1000, 0, 5000);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With location enabled and GPS on, the settings are reported as satisfied.
        assertSame(LocationSettingsSatisfied.INSTANCE, run(c -> location.ensureLocationSettings(activity, precise, false, c)));

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off and the third argument false, a resolvable result comes back. With true,
        // the request is launched through launcher and reported as started.
        assertTrue(run(c -> location.ensureLocationSettings(activity, precise, false, c)) instanceof LocationSettingsResolvable);
        assertSame(LocationSettingsResolutionStarted.INSTANCE, run(c -> location.ensureLocationSettings(activity, precise, true, c)));
        assertEquals(1, launcher.launched.size());
        assertTrue(launcher.launched.get(0) instanceof androidx.activity.result.IntentSenderRequest);

        // With both providers removed, the error holds LocationSettingsException. Turning location
        // off as well changes it to LocationAndNetworkDisabledException.
        shadowOf(manager).removeProvider(LocationManager.GPS_PROVIDER);
        shadowOf(manager).removeProvider(LocationManager.NETWORK_PROVIDER);
        LocationSettingsError error = (LocationSettingsError) run(c -> location.ensureLocationSettings(activity, precise, false, c));
        assertTrue(error.error instanceof LocationSettingsException);
        shadowOf(manager).setLocationEnabled(false);
        error = (LocationSettingsError) run(c -> location.ensureLocationSettings(activity, precise, false, c));
        assertTrue(error.error instanceof LocationAndNetworkDisabledException);
        // -1 as the config's second value makes the call fail, which run reports as a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> run(c -> location.ensureLocationSettings(activity,
                new LocationRequestConfig(true, -1, 0, 5000), false, c)));
    }

    @Test
    public void currentLocationOrTimeout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        MediaComponents location = new MediaComponents(manager, null, new zzbi(activity), null);
        LocationRequestConfig fresh = new LocationRequestConfig(true, 1000, 60000, 5000);
        // With no fix available the call times out, and run wraps the LocationTimeoutException in
        // a RuntimeException.
        Exception timeout = assertThrows(RuntimeException.class, () -> run(c -> location.fetchCurrentLocation(fresh, c)));
        assertTrue(timeout.getCause() instanceof LocationTimeoutException);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix is stamped with the current elapsed realtime. It is expected back from the call,
        // compared by that timestamp.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertEquals(fix.getElapsedRealtimeNanos(), ((Location) run(c -> location.fetchCurrentLocation(fresh, c))).getElapsedRealtimeNanos());
    }

    @Test
    public void vobsubParsing() {
        // The header gives the 720x480 frame and four palette entries. Entry 1, ff0000 at full
        // alpha, is the 0xFFFF0000 expected at pixel (3, 1).
        byte[] idx = "size: 720x480\npalette: 000000, ff0000, 00ff00, 0000ff\n".getBytes(StandardCharsets.UTF_8);
        MediaComponents parser = new MediaComponents(Arrays.asList(idx));
        // A 4x2 bitmap: size, control offset 8, each field one line-filling run of colour 1 (code 0x0001), then
        // the control sequence: delay, next offset, colours, alphas, area 0..3 x 0..1, field offsets, end.
        byte[] data = {
            0, 31, 0, 8, 0x00, 0x01, 0x00, 0x01, 0, 0, 0, 31,
            0x03, 0x00, 0x10, 0x04, (byte) 0xFF, (byte) 0xFF, 0x05, 0x00, 0x00, 0x03, 0x00, 0x00, 0x01,
            0x06, 0x00, 0x04, 0x00, 0x06, (byte) 0xFF};
        List<Object> out = new ArrayList<>();
        // out::add collects each result, and one result is expected per call.
        parser.i(data, 0, data.length, null, out::add);
        m4.a_2 cues = (m4.a_2) out.get(0);
        assertEquals(5000000L, cues.durationUs);
        c3.b_2 cue = (c3.b_2) cues.cues.get(0);
        Bitmap bitmap = cue.bitmap;
        assertEquals(4, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        assertEquals(0xFFFF0000, bitmap.getPixel(3, 1));
        // The cue width is the bitmap's 4 pixels over the 720-pixel frame width from the header,
        // so 4 / 720.
        assertEquals(4 / 720f, cue.size, 1e-6);
        // A two-byte buffer still yields a result, but with an empty cue list.
        parser.i(new byte[] {0, 1}, 0, 2, null, out::add);
        assertTrue(((m4.a_2) out.get(1)).cues.isEmpty());
    }

    @Test
    public void transformerAssetBookkeeping() {
        // getFirst gives one sequence per name, so here two: video and audio.
        MediaComponents tracks = new MediaComponents(new z4.m_2(Arrays.asList("video", "audio")));
        List<z4.n1_2> sequences = (List<z4.n1_2>) tracks.getFirst();
        assertFalse(tracks.isComplete());
        sequences.get(0).b = 0;
        sequences.get(1).b = 1;
        // Setting b on both sequences is not enough. Adding a track to the second sequence's list
        // makes the test expect completion, even with the first list still empty.
        assertFalse(tracks.isComplete());
        sequences.get(1).a.add("track");
        assertTrue(tracks.isComplete());
        tracks.addSampleExporter(1, null);
        // A second exporter for index 1 is refused, so the SparseArray keeps one entry.
        assertThrows(IllegalStateException.class, () -> tracks.addSampleExporter(1, null));
        assertEquals(1, ((SparseArray<?>) tracks.getSecond()).size());
        Context context = RuntimeEnvironment.getApplication();
        // The loader built from a Context takes its hdrMode from the 2 passed in. Its track
        // selector forces the highest supported bitrate without exceeding renderer capabilities.
        h3.f0_2 loader = (h3.f0_2) new MediaComponents(context, null, null, null)
                .d(new z4.a0_2(Uri.parse("file:///in.mp4")), null, null, new z4.a_2(2));
        assertEquals(2, loader.hdrMode);
        assertTrue(loader.trackSelector.parameters.forceHighestSupportedBitrate);
        assertFalse(loader.trackSelector.parameters.exceedRendererCapabilities);
    }
}

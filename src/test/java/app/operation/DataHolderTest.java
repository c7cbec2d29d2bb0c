package app.operation;

import static org.junit.Assert.*;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.CancellationSignal;
import bidi.TextDirections;
import camera.CameraSpecs;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import json.TextBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataHolderTest {
    @Test
    public void flagBuilderBuildsOnce() {
        DataHolder builder = new DataHolder();
        builder.addFlag(3);
        IntFlags flags = builder.build();
        assertTrue(flags.contains(3));
        assertFalse(flags.contains(4));
        assertThrows(IllegalStateException.class, builder::build);
        assertThrows(IllegalStateException.class, () -> builder.addFlag(5));
    }

    @Test
    public void payloadCacheWritesThroughTempFileNamedByHashAndChecksCrc() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        DataHolder cache = new DataHolder(dir, "offerings", true);
        Long crc = cache.writePayload("key é", "payload ü");
        assertNotNull(crc);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("key é".getBytes(StandardCharsets.UTF_8));
        String hex = String.format("%064x", new BigInteger(1, hash));
        File payloadDir = new File(new File(dir, "RevenueCat"), "offerings");
        assertEquals(new File(payloadDir, hex), cache.fileFor("key é"));
        assertArrayEquals(new String[] {hex}, payloadDir.list());
        assertEquals("payload ü", cache.readPayload("key é", crc));
        assertNull(cache.readPayload("key é", crc + 1));
        assertNull(cache.readPayload("other", crc));
        // clear() moves the directory aside; the next write removes what it left.
        cache.clear();
        assertFalse(payloadDir.exists());
        assertNotNull(cache.writePayload("k", "v"));
        assertArrayEquals(new String[] {"offerings"}, new File(dir, "RevenueCat").list());
    }

    @Test
    public void jsonComposerWritesEscapedText() {
        TextBuilder text = new TextBuilder();
        DataHolder composer = new DataHolder(text);
        composer.writeQuoted("plain");
        composer.writeChar(',');
        composer.writeQuoted("a\"b\\c\n\u0001");
        composer.writeChar(',');
        composer.writeLong(-12L);
        assertEquals("\"plain\",\"a\\\"b\\\\c\\n\\u0001\",-12", text.toString());
    }

    static final class CountingCallback extends CameraCaptureSession.CaptureCallback {
        int completed;

        @Override
        public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult t) {
            completed++;
        }
    }

    @Test
    public void requestMonitorWaitsForAndCancelsItsRequests() throws Exception {
        DataHolder monitor = new DataHolder(true);
        CountingCallback inner = new CountingCallback();
        assertTrue(monitor.awaitAll().isDone());
        CameraCaptureSession.CaptureCallback wrapped = monitor.wrapCallback(inner);
        ListenableFuture<Object> all = monitor.awaitAll();
        assertFalse(all.isDone());
        wrapped.onCaptureCompleted(null, null, null);
        assertEquals(1, inner.completed);
        assertTrue(all.isDone());
        assertNull(all.get());
        assertTrue(((List<?>) monitor.target).isEmpty());

        monitor.wrapCallback(inner);
        ListenableFuture<Object> pending = (ListenableFuture<Object>) ((List<?>) monitor.target).get(0);
        monitor.cancelAll();
        assertTrue(pending.isCancelled());
        assertTrue(((List<?>) monitor.target).isEmpty());
        assertSame(inner, new DataHolder(false).wrapCallback(inner));
    }

    @Test
    public void firstStrongCharacterDecidesDirection() {
        DataHolder ltrDefault = new DataHolder(TextDirections.FIRST_STRONG, false);
        assertTrue(ltrDefault.isRtl(6, "12 \u05e9ab"));
        assertFalse(ltrDefault.isRtl(6, "12 a\u05e9b"));
        assertFalse(ltrDefault.isRtl(3, "12 \u05e9"));
        assertTrue(new DataHolder(TextDirections.FIRST_STRONG, true).isRtl(2, "12"));
        assertTrue(new DataHolder(null, true).isRtl(1, "a"));
        assertThrows(IllegalArgumentException.class, () -> ltrDefault.isRtl(5, "abc"));
    }

    @Test
    public void lowLightBoostNeedsAeMode6() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {0, 1});
        assertFalse(DataHolder.supportsLowLightBoost(new CameraSpecs(characteristics)));
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {0, 1, 6});
        assertTrue(DataHolder.supportsLowLightBoost(new CameraSpecs(characteristics)));
    }

    @Test
    public void cancellationSignalCancelsOnce() {
        CancellationSignal signal = new CancellationSignal();
        AtomicInteger cancels = new AtomicInteger();
        signal.setOnCancelListener(cancels::incrementAndGet);
        DataHolder holder = new DataHolder(0, signal, false);
        holder.cancel();
        holder.cancel();
        assertTrue(signal.isCanceled());
        assertEquals(1, cancels.get());
        assertTrue(holder.isActive());
    }
}

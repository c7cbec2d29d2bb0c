package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.Image;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.ActivityHost;
import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.ProcessCameraProvider;

import app.barcode.scanner.BarcodeScannerHandler;
import app.barcode.scanner.ScanOptions;
import app.callbacks.CameraFrame;
import app.callbacks.ImageAnalyzer;
import app.task.MultiTaskRunnable;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import control.CameraControls;

import io.capawesome.capacitorjs.plugins.mlkit.barcodescanning.BarcodeScannerPlugin;

import j0.CameraFuture;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;

import ke.CallWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import scanner.ScannerFactory;

import options.ScannerOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveScanTest {
    ActivityHost activity;
    WebView webView;
    BarcodeScannerPlugin plugin;
    BarcodeScannerHandler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityHost.class).setup().get();
        webView = new WebView(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(webView);
        activity.setContentView(parent);
        Bridge bridge = new Bridge(activity, webView, Collections.singletonList(BarcodeScannerPlugin.class));
        plugin = (BarcodeScannerPlugin) bridge.getPlugin("BarcodeScanner").getInstance();
        handler = new BarcodeScannerHandler(plugin);
    }

    /** A one-plane frame over the bytes; closed[0] tells whether it was closed. */
    static Image frame(int format, int width, int height, byte[] bytes, boolean[] closed) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        Image.Plane plane = new Image.Plane() {
            public int getRowStride() { return width; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return buffer; }
        };
        return new Image() {
            public int getFormat() { return format; }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Image.Plane[] getPlanes() { return new Image.Plane[] {plane}; }
            public void close() { closed[0] = true; }
        };
    }

    @Test
    public void liveScanBindsTheCameraHandsFramesOnAndStopScanTearsDown() throws Exception {
        handler.stopScan();
        handler.scanOptions = new ScanOptions();
        handler.barcodeScanner = ScannerFactory.create(new ScannerOptions(0));
        CameraFuture future = new CameraFuture();
        future.set(new ProcessCameraProvider());
        ImageAnalyzer analysis = new ImageAnalyzer(handler, Runnable::run);
        PluginCall start = BarcodeScannerTest.call();
        new MultiTaskRunnable(handler, future, analysis, new CallWrapper(start), 7).run();
        assertEquals(0, start.getResult().length());
        ViewGroup parent = (ViewGroup) webView.getParent();
        assertTrue(parent.getChildAt(0) == handler.previewView);
        LifecycleCamera camera = BarcodeScannerHandler.boundCamera;
        assertTrue(camera.getUseCases().contains(analysis));

        PluginCall listener = new PluginCall("BarcodeScanner", "addListener", "2", new JSObject().put("eventName", "barcodeScanned"));
        plugin.addListener(listener);
        Bitmap code = BarcodeScannerTest.qr("live frame");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        code.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        boolean[] closed = new boolean[1];
        Image jpegImage = frame(256, code.getWidth(), code.getHeight(), jpeg.toByteArray(), closed);
        handler.analyze(new CameraFrame(() -> jpegImage, () -> 90));
        assertTrue(closed[0]);
        byte[] luma = new byte[code.getWidth() * code.getHeight()];
        for (int i = 0; i < luma.length; i++) {
            luma[i] = (byte) ((code.getPixel(i % code.getWidth(), i / code.getWidth()) & 0xFF) == 0 ? 0 : 255);
        }
        Image yuv = frame(35, code.getWidth(), code.getHeight(), luma, new boolean[1]);
        handler.analyze(new CameraFrame(() -> yuv, () -> 0));
        assertEquals(2, listener.results.size());
        for (JSObject event : listener.results) {
            assertEquals("live frame", event.getJSONObject("barcode").getString("rawValue"));
        }

        ((CameraControls) camera.e()).setActive(true);
        handler.stopScan();
        assertFalse(((CameraControls) camera.e()).torch);
        assertTrue(camera.getUseCases().isEmpty());
        assertNull(BarcodeScannerHandler.boundCamera);
        assertNull(handler.previewView);
        assertEquals(1, parent.getChildCount());
        handler.analyze(new CameraFrame(() -> yuv, () -> 0));
        assertEquals(2, listener.results.size());
    }

    @Test
    public void liveScanRejectsAnInvalidLensFacing() {
        handler.scanOptions = new ScanOptions();
        handler.scanOptions.lensFacing = -1;
        CameraFuture future = new CameraFuture();
        future.set(new ProcessCameraProvider());
        PluginCall start = BarcodeScannerTest.call();
        new MultiTaskRunnable(handler, future, new ImageAnalyzer(handler, Runnable::run), new CallWrapper(start), 7).run();
        assertEquals("The specified lens facing is invalid.", start.errorMessage);
        assertNull(handler.previewView);
    }
}

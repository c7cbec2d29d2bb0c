/*
 * Runs the BarcodeScannerHandler of the ML Kit barcode scanning Capacitor plugin against images
 * the test draws itself. Each test starts from a Robolectric ActivityHost whose content is a
 * FrameLayout around a WebView, with a Capacitor Bridge that loads BarcodeScannerPlugin, and the
 * handler is built over that plugin instance. QR codes are drawn with ZXing into bitmaps and
 * either saved as PNG files for the one-shot scanImage path or wrapped in hand-made Image frames
 * for the live analyze path. Results are read back from PluginCall results and listener events.
 * InstallClient.installed and BarcodeScannerHandler.boundCamera are static and outlive a single
 * call, so setUp clears the first and the live test checks the second is cleared.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.ActivityHost;
import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.ProcessCameraProvider;

import app.barcode.scanner.BarcodeScannerHandler;
import app.barcode.scanner.ModuleCallback;
import app.barcode.scanner.ScanOptions;
import app.callbacks.CameraFrame;
import app.callbacks.ImageAnalyzer;
import app.task.MultiTaskRunnable;
import app.task.TaskCall;

import calls.PendingCall;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import control.CameraControls;

import installer.InstallClient;

import io.capawesome.capacitorjs.plugins.mlkit.barcodescanning.BarcodeScannerPlugin;

import j0.CameraFuture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;

import ke.CallWrapper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import options.ScannerOptions;

import scanner.ScannerFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeScannerTest {
    /**
     * All four fields are rebuilt by setUp before each test.
     */
    ActivityHost activity;
    WebView webView;
    BarcodeScannerPlugin plugin;
    BarcodeScannerHandler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityHost.class).setup().get();
        webView = new WebView(activity);
        // The WebView gets a parent because the live scan puts its preview view into that parent,
        // checked later at child index 0.
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(webView);
        activity.setContentView(parent);
        Bridge bridge = new Bridge(activity, webView, Collections.singletonList(BarcodeScannerPlugin.class));
        plugin = (BarcodeScannerPlugin) bridge.getPlugin("BarcodeScanner").getInstance();
        handler = new BarcodeScannerHandler(plugin);
        // Clearing the static installed set lets the module test start from not installed,
        // whatever ran before.
        InstallClient.installed.clear();
    }

    static PluginCall call() {
        // Every call shares the same plugin name, method and id; results and errors are read from
        // the call object afterwards.
        return new PluginCall("BarcodeScanner", "m", "1", new JSObject());
    }

    /** A white image with the QR code's black modules, 4 pixels each. */
    static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    String png(Bitmap bitmap) throws Exception {
        // System.nanoTime() keeps file names apart when one test writes several images.
        File file = new File(activity.getCacheDir(), "code" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoder sees exact black and white pixels; Bitmap.compress
            // ignores the quality value for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    @Test
    public void scanImageResolvesTheBarcodesFound() throws Exception {
        PluginCall call = call();
        // scanImage returns with the call already resolved, so its result can be read on the next
        // line.
        handler.scanImage(png(qr("https://belratra.example/x")), new ScanOptions(), new TaskCall(call));
        JSONArray barcodes = call.getResult().getJSONArray("barcodes");
        assertEquals(1, barcodes.length());
        JSObject barcode = JSObject.fromJSONObject(barcodes.getJSONObject(0));
        assertEquals("https://belratra.example/x", barcode.getString("rawValue"));
        // format and valueType are compared as the plain numbers the result carries; cornerPoints
        // must hold at least three points.
        assertEquals(256, barcode.getInt("format"));
        assertEquals(8, barcode.getInt("valueType"));
        assertTrue(barcode.getJSONArray("cornerPoints").length() >= 3);

        PluginCall none = call();
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        // A blank white image is not an error: the call resolves with an empty barcodes array.
        handler.scanImage(png(blank), new ScanOptions(), new TaskCall(none));
        assertEquals(0, none.getResult().getJSONArray("barcodes").length());
    }

    @Test
    public void scanImageOfAMissingFileFails() {
        try {
            handler.scanImage("file:///nowhere/none.png", new ScanOptions(), new TaskCall(call()));
            // AssertionError is an Error, not an Exception, so the catch below does not swallow it
            // and a scan that fails to throw still fails the test.
            throw new AssertionError("no exception");
        } catch (Exception e) {
            assertEquals("The image could not be loaded.", e.getMessage());
        }
    }

    @Test
    public void toScannerOptionsFoldsTheFormatsIntoOneMask() {
        ScanOptions options = new ScanOptions();
        // With no formats the mask is 0.
        assertEquals(0, BarcodeScannerHandler.toScannerOptions(options).formatMask);
        options.formats = new int[] {1, 256, 256};
        // Formats are OR-ed: 1 | 256 | 256 gives 257, and the repeated 256 changes nothing, where
        // a sum would give 513.
        assertEquals(257, BarcodeScannerHandler.toScannerOptions(options).formatMask);
    }

    @Test
    public void moduleIsInstalledOnceAndReportedAvailable() {
        // A one-element array lets the anonymous callback store the result the test reads next.
        boolean[] available = new boolean[1];
        ModuleCallback callback = new ModuleCallback() {
            public void onResult(boolean result) {
                available[0] = result;
            }

            public void onError(Exception ex) {
                // Any error fails the test; availability is expected only through onResult.
                throw new AssertionError(ex);
            }
        };
        handler.checkModuleAvailability(callback);
        // Not available yet, since setUp emptied the installed set.
        assertFalse(available[0]);

        PluginCall install = call();
        // Here startScan installs the module and resolves the call with an empty object.
        handler.startScan(new PendingCall(install));
        assertEquals(0, install.getResult().length());
        handler.checkModuleAvailability(callback);
        assertTrue(available[0]);

        PluginCall again = call();
        handler.startScan(new PendingCall(again));
        assertNull(again.getResult());
        // A second install request gets no result, only this error message.
        assertEquals("The Google Barcode Scanner Module is already installed.", again.errorMessage);
    }

    /** A one-plane frame over the bytes; closed[0] tells whether it was closed. */
    static Image frame(int format, int width, int height, byte[] bytes, boolean[] closed) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        Image.Plane plane = new Image.Plane() {
            // Row stride equal to the width and pixel stride 1 fit the one-byte-per-pixel luma
            // array; for the JPEG frame the buffer just holds the compressed bytes.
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
        // Called while nothing is bound; the test expects this to pass without error.
        handler.stopScan();
        handler.scanOptions = new ScanOptions();
        // Options and scanner are set straight on the handler fields rather than through
        // startScan.
        handler.barcodeScanner = ScannerFactory.create(new ScannerOptions(0));
        CameraFuture future = new CameraFuture();
        // The future is completed before run, so the binding does not wait on it.
        future.set(new ProcessCameraProvider());
        ImageAnalyzer analysis = new ImageAnalyzer(handler, Runnable::run);
        PluginCall start = call();
        // run() is called directly, so binding happens on the test thread; an empty result means
        // the call resolved.
        new MultiTaskRunnable(handler, future, analysis, new CallWrapper(start), 7).run();
        assertEquals(0, start.getResult().length());
        ViewGroup parent = (ViewGroup) webView.getParent();
        // The preview view sits at child index 0 of the WebView's parent, drawn beneath the
        // WebView.
        assertTrue(parent.getChildAt(0) == handler.previewView);
        LifecycleCamera camera = BarcodeScannerHandler.boundCamera;
        assertTrue(camera.getUseCases().contains(analysis));

        PluginCall listener = new PluginCall("BarcodeScanner", "addListener", "2", new JSObject().put("eventName", "barcodeScanned"));
        // The listener for "barcodeScanned" collects each event in listener.results.
        plugin.addListener(listener);
        Bitmap code = qr("live frame");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        code.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        boolean[] closed = new boolean[1];
        Image jpegImage = frame(256, code.getWidth(), code.getHeight(), jpeg.toByteArray(), closed);
        // The JPEG frame comes with rotation 90 and must be closed once analyzed, which closed[0]
        // records.
        handler.analyze(new CameraFrame(() -> jpegImage, () -> 90));
        assertTrue(closed[0]);
        byte[] luma = new byte[code.getWidth() * code.getHeight()];
        for (int i = 0; i < luma.length; i++) {
            // & 0xFF keeps the blue channel: black 0xFF000000 gives 0 and white 0xFFFFFFFF gives
            // 255, so each byte is pure black or white luma.
            luma[i] = (byte) ((code.getPixel(i % code.getWidth(), i / code.getWidth()) & 0xFF) == 0 ? 0 : 255);
        }
        Image yuv = frame(35, code.getWidth(), code.getHeight(), luma, new boolean[1]);
        handler.analyze(new CameraFrame(() -> yuv, () -> 0));
        // The JPEG frame and the luma frame each yield one event, and both must carry the encoded
        // text.
        assertEquals(2, listener.results.size());
        for (JSObject event : listener.results) {
            assertEquals("live frame", event.getJSONObject("barcode").getString("rawValue"));
        }

        ((CameraControls) camera.getCameraControl()).setActive(true);
        handler.stopScan();
        // With the torch turned on just before, stopScan must switch it off, unbind every use case
        // and clear the static camera and the preview view.
        assertFalse(((CameraControls) camera.getCameraControl()).torch);
        assertTrue(camera.getUseCases().isEmpty());
        assertNull(BarcodeScannerHandler.boundCamera);
        assertNull(handler.previewView);
        // Only the WebView is left in its parent.
        assertEquals(1, parent.getChildCount());
        handler.analyze(new CameraFrame(() -> yuv, () -> 0));
        // A frame after stopScan produces no event, so the count stays at 2.
        assertEquals(2, listener.results.size());
    }

    @Test
    public void liveScanRejectsAnInvalidLensFacing() {
        handler.scanOptions = new ScanOptions();
        // -1 is not an accepted lens facing.
        handler.scanOptions.lensFacing = -1;
        CameraFuture future = new CameraFuture();
        future.set(new ProcessCameraProvider());
        PluginCall start = call();
        new MultiTaskRunnable(handler, future, new ImageAnalyzer(handler, Runnable::run), new CallWrapper(start), 7).run();
        // The call fails with this message and no preview view is added.
        assertEquals("The specified lens facing is invalid.", start.errorMessage);
        assertNull(handler.previewView);
    }
}

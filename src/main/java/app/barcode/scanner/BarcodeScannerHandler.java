/*
 * Drives barcode scanning for a Capacitor plugin: it asks the install client to install or check
 * the on-demand barcode module, scans a still image loaded from a URI, and analyzes live camera
 * frames. Each scan's ScanOptions are folded into one format mask, and results arrive
 * asynchronously through listener objects that settle the plugin call. Frame analysis runs only
 * while barcodeScanner is set. stopScan tears down the camera, the preview view and the
 * per-session fields, and sets the web view background to white. The bound camera is held in a
 * static field, so every handler instance sees the same one.
 */
package app.barcode.scanner;

import app.callbacks.CameraFrame;
import app.callbacks.DispatchAdapter;
import app.callbacks.FrameAnalyzer;

import app.task.TaskCall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.Image;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.ProcessCameraProvider;

import calls.PendingCall;

import camera.ResultConsumer;

import com.google.android.gms.internal.mlkit_vision_common.zzms;
import com.google.android.gms.internal.mlkit_vision_common.zzmu;
import com.google.mlkit.vision.barcode.internal.zzh;

import config.ModuleConfig;

import control.CameraControls;

import dispatch.TaskWrapper;

import input.ScanImage;

import installer.InstallClient;

import io.capawesome.capacitorjs.plugins.mlkit.barcodescanning.BarcodeScannerPlugin;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import modules.BarcodeModule;

import options.ScannerOptions;

import preview.CameraPreview;

import scanner.ScannerFactory;

public final class BarcodeScannerHandler implements FrameAnalyzer {
    public final BarcodeScannerPlugin plugin;
    /**
     * Options of the current session; stopScan sets this back to null.
     */
    public ScanOptions scanOptions;
    /**
     * Scanner for live frames; analyze skips every frame while this is null, and stopScan clears
     * it.
     */
    public zzh barcodeScanner;
    /**
     * Untyped map of outstanding requests; stopScan empties it.
     */
    public final HashMap pendingRequests;
    public boolean scanning;
    public ProcessCameraProvider cameraProvider;
    public CameraPreview previewView;
    /**
     * Static, so the bound camera is shared across handler instances; stopScan resets it to null.
     */
    public static LifecycleCamera boundCamera;

    public BarcodeScannerHandler(BarcodeScannerPlugin plugin) {
        this.plugin = plugin;
        this.pendingRequests = new HashMap();
        this.scanning = false;
    }

    // Combines all requested formats into one bit mask.
    public static ScannerOptions toScannerOptions(ScanOptions options) {
        // options and its formats array must be non-null, or this throws NullPointerException.
        int[] formats = options.formats;
        int index = 0;
        // An empty list becomes a single 0, so formats[0] below cannot go out of bounds and the
        // mask comes out as 0.
        if (formats.length == 0) {
            formats = new int[]{0};
        }
        // Seeding with formats[0] while the loop also starts at index 0 ORs the first entry twice,
        // which leaves the result unchanged; for example {1, 32} gives 1 | 1 | 32 = 33.
        int combined = formats[0];
        for (; index < formats.length; index++) {
            combined |= formats[index];
        }
        return new ScannerOptions(combined);
    }

    /**
     * Builds an install request for the barcode module instead of touching the camera; the call is
     * resolved or rejected later by ModuleInstallListener, one instance each for success and
     * failure.
     */
    public final void startScan(PendingCall call) {
        BarcodeModule barcodeOptions = new BarcodeModule(this.plugin.getContext(), new ModuleConfig(0, false));
        ScannerAnalyzer analyzer = new ScannerAnalyzer(this);
        // The request carries this one module, together with an analyzer that references this
        // handler.
        ArrayList googleBarcodeModuleFileDataOptions = new ArrayList<>();
        googleBarcodeModuleFileDataOptions.add(barcodeOptions);
        ResultConsumer request = new ResultConsumer(googleBarcodeModuleFileDataOptions, analyzer);
        InstallClient.getClient(this.plugin.getContext())
                .install(request)
                .addOnSuccessListener(new ModuleInstallListener(call))
                .addOnFailureListener(new ModuleInstallListener(call));
    }

    /**
     * Reports the module's availability asynchronously through callback: onResult with the flag,
     * or onError with the task's exception.
     */
    public final void checkModuleAvailability(ModuleCallback callback) {
        BarcodeModule barcodeOptions = new BarcodeModule(this.plugin.getContext(), new ModuleConfig(0, false));
        InstallClient.getClient(this.plugin.getContext())
                .checkAvailability(barcodeOptions)
                .addOnSuccessListener(new ModuleStatusListener(callback))
                .addOnFailureListener(new ModuleStatusListener(callback));
    }

    public final void scanImage(String path, ScanOptions options, TaskCall call) throws Exception {
        ScanImage image;
        // Any load failure is replaced by a new Exception with a fixed message, and the original
        // exception is not attached as its cause.
        try {
            image = ScanImage.fromUri(this.plugin.getContext(), Uri.parse(path));
        } catch (Exception e) {
            throw new Exception("The image could not be loaded.");
        }
        // A new scanner is created from the options for every image; the TaskCall is settled by
        // ImageScanListener, not by this method.
        ScannerFactory.create(toScannerOptions(options))
                .process(image)
                .addOnSuccessListener(new ImageScanListener(call))
                .addOnFailureListener(new ImageScanListener(call));
    }

    /**
     * Can be called when no scan was started, because every resource is null-checked before use.
     */
    public final void stopScan() {
        this.plugin.getBridge().getWebView().setBackgroundColor(Color.WHITE);
        LifecycleCamera boundCamera = BarcodeScannerHandler.boundCamera;
        // scanning is reset only inside this branch, so its value is left unchanged when no camera
        // was bound.
        if (boundCamera != null) {
            ((CameraControls) boundCamera.getCameraControl()).setActive(false);
            this.scanning = false;
        }

        ProcessCameraProvider cameraProvider = this.cameraProvider;
        if (cameraProvider != null) {
            // unbindAll detaches every use case bound to the provider, which stops the camera
            // feed.
            cameraProvider.unbindAll();
        }

        this.cameraProvider = null;
        BarcodeScannerHandler.boundCamera = null;
        View preview = this.previewView;
        // The preview must still have a parent here, since its parent is cast and used without a
        // null check.
        if (preview != null) {
            ((ViewGroup) preview.getParent()).removeView(this.previewView);
            this.previewView = null;
        }

        this.barcodeScanner = null;
        this.scanOptions = null;
        // Emptying the map means a later session starts with no entries from this one.
        this.pendingRequests.clear();
    }

    /**
     * Turns one camera frame into a ScanImage and hands it to barcodeScanner; frames with no
     * image, or arriving while no scanner is set, are skipped silently. Formats other than JPEG
     * and YUV_420_888 throw IllegalArgumentException from the precondition check.
     */
    @Override
    public final void analyze(CameraFrame imageProxy) {
        Image image = imageProxy.imageSource.getImage();
        if (image != null && barcodeScanner != null) {
            // The frame's rotation in degrees, reused for the JPEG bitmap rotation and for the YUV
            // ScanImage.
            int rotation = imageProxy.frameInfo.getRotationDegrees();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ScanImage.validateRotation(rotation);
            com.google.android.gms.common.internal.Preconditions.checkArgument(
                    image.getFormat() == ImageFormat.JPEG || image.getFormat() == ImageFormat.YUV_420_888, "Only JPEG and YUV_420_888 are supported now");
            Image.Plane[] planes = image.getPlanes();
            int limit;
            ScanImage inputImage;
            // JPEG frames are decoded into a Bitmap and rotated upright here, while YUV frames are
            // passed through with their rotation value.
            if (image.getFormat() == ImageFormat.JPEG) {
                // For JPEG, limit is the compressed byte count of the single plane.
                limit = image.getPlanes()[0].getBuffer().limit();
                com.google.android.gms.common.internal.Preconditions.checkArgument(image.getFormat() == ImageFormat.JPEG, "Only JPEG is supported now");
                Image.Plane[] jpegPlanes = image.getPlanes();
                if (jpegPlanes == null || jpegPlanes.length != 1) {
                    throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                }
                ByteBuffer buffer = jpegPlanes[0].getBuffer();
                ((Buffer) buffer).rewind();
                // Rewinding first makes remaining cover the whole buffer from position 0, even if
                // the buffer was read earlier.
                int remaining = buffer.remaining();
                byte[] bytes = new byte[remaining];
                buffer.get(bytes);
                // If the bytes cannot be decoded, decodeByteArray returns null and the next line
                // throws NullPointerException.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, remaining);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap rotated;
                if (rotation == 0) {
                    rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // With filter set to true the rotated copy is smoothed; at 90 or 270 degrees
                    // width and height swap, so a 640 by 480 frame becomes 480 by 640.
                    rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                }
                inputImage = new ScanImage(rotated);
            } else {
                // Each plane buffer is rewound so the scanner reads it from the start.
                for (Image.Plane plane : planes) {
                    if (plane.getBuffer() != null) {
                        ((Buffer) plane.getBuffer()).rewind();
                    }
                }
                int width = image.getWidth();
                int height = image.getHeight();
                inputImage = new ScanImage(image, width, height, rotation);
                // Estimates the YUV 4:2:0 size as 1.5 times the luma plane; a luma plane of 307200
                // bytes gives 460800.
                limit = image.getPlanes()[0].getBuffer().limit() * 3 / 2;
            }
            // limit and elapsedRealtime are computed only to be passed to this call, together with
            // the frame's format, height, width and rotation.
            zzmu.zza(zzms.zzb("vision-common"), image.getFormat(), 5, elapsedRealtime, image.getHeight(), image.getWidth(), limit, rotation);
            // The ScanImage's width and height travel with this handler to the success listener.
            Point point = new Point(inputImage.width, inputImage.height);
            // Success, failure and completion listeners are chained; the completion listener is
            // given imageProxy and image, so it runs with the frame whether processing succeeded
            // or failed.
            barcodeScanner.process(inputImage).addOnSuccessListener(new DispatchAdapter(20, this, point))
                    .addOnFailureListener(new TaskWrapper(this, 23))
                    .addOnCompleteListener(new DispatchAdapter(21, imageProxy, image));
        }
    }
}

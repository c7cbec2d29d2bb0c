package app.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.graphics.Point;
import android.view.View;
import android.view.WindowInsets;

import app.barcode.model.BarcodeWrapper;
import app.barcode.scanner.BarcodeScannerHandler;
import app.bridge.BarcodeResultAdapter;
import app.dispatch.CameraCaptureSession2;
import app.dispatch.SessionCallback;

import camera.SurfaceProcessor;

import com.getcapacitor.JSObject;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import core.SurfaceRequest;

import java.util.ArrayList;
import java.util.List;

import storage.DbFunction;
import storage.TaskQueue;

import transport.MediaItem;

import v4.ViewHost;

/**
 * One adapter for many callback interfaces; kind picks the caller, and a and b must have the
 * types that callback casts to.
 * - 1: image-source listener: tells listener b that reader a has an image.
 * - 4: window-insets listener of the web view: pads it by the system bars and cutout.
 * - 17: transformation listener of processor a's input request.
 * - 20: barcode scan success: each barcode goes to scanner a's "barcodeScanned" listeners with
 *   image size b. 21: scan complete: closes frame a.
 * - 28: database function loading the stored events of context b.
 * - handle(): the splash exit listener, hiding the splash.
 */
@SuppressWarnings("rawtypes")
public final class DispatchAdapter implements SessionCallback, View.OnApplyWindowInsetsListener, OnSuccessListener,
        OnCompleteListener, DbFunction, SurfaceRequest.TransformationListener {
    public final int kind;
    public final Object a;
    public final Object b;

    public DispatchAdapter(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void onImageAvailable(CameraCaptureSession2 session) {
        ((SessionCallback) b).onImageAvailable((CameraCaptureSession2) a);
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsets.CONSUMED;
    }

    @Override
    public void onTransformationInfoUpdate(Object info) {
        ((SurfaceProcessor) a).transformationInfo = info;
    }

    @Override
    public void onSuccess(Object result) {
        BarcodeScannerHandler scanner = (BarcodeScannerHandler) a;
        // Results arriving after stopScan are dropped.
        if (scanner.barcodeScanner == null) return;
        for (Object barcode : (List<?>) result) {
            JSObject event = new JSObject();
            event.put("barcode", BarcodeJson.toJson((BarcodeWrapper) barcode, (Point) b, null));
            scanner.plugin.notifyListeners("barcodeScanned", event);
        }
    }

    @Override
    public void onComplete(Task task) {
        ((CameraFrame) a).close();
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        List<byte[]> events = new ArrayList<>();
        Long contextId = TaskQueue.findContextId(db, (MediaItem) b);
        if (contextId == null) return events;
        try (Cursor cursor = db.rawQuery("SELECT payload FROM events WHERE context_id = ? ORDER BY _id", new String[] {contextId.toString()})) {
            while (cursor.moveToNext()) events.add(cursor.getBlob(0));
        }
        return events;
    }

    /** Splash exit: the splash view is removed. */
    public void handle(BarcodeResultAdapter adapter) {
        ((ViewHost) adapter.delegate).onSplashHidden();
    }
}

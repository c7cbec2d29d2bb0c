/*
 * Settles a still-image scan request. On failure it logs and rejects the plugin call with the
 * exception's message. On success it converts each BarcodeWrapper to JSON and resolves with an
 * object whose single key barcodes holds the array, which is empty when nothing was found.
 */
package app.barcode.scanner;

import app.barcode.model.BarcodeWrapper;
import app.callbacks.BarcodeJson;
import app.task.TaskCall;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import com.getcapacitor.Logger;

import org.json.JSONArray;

public final class ImageScanListener implements OnSuccessListener, OnFailureListener {
    public final TaskCall call;

    public ImageScanListener(TaskCall call) {
        this.call = call;
    }

    @Override
    public final void onFailure(Exception exception) {
        Logger.error("BarcodeScanner", "readBarcodeFromImage failed.", exception);
        this.call.pluginCall.reject(exception.getMessage(), null, null, null);
    }

    @Override
    public final void onSuccess(Object result) {
        // Unchecked cast: the task must yield a List of BarcodeWrapper, or iterating it throws
        // ClassCastException.
        List<BarcodeWrapper> barcodes = (List<BarcodeWrapper>) result;
        JSONArray barcodeArray = new JSArray();
        for (BarcodeWrapper barcode : barcodes) {
            // Array order follows the order of the list the scanner returned.
            barcodeArray.put(BarcodeJson.toJson(barcode, null, null));
        }
        JSObject ret = new JSObject();
        ret.put("barcodes", barcodeArray);
        this.call.pluginCall.resolve(ret);
    }
}

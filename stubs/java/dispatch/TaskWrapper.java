// Stand-in for a merged library listener (one class, an int kind picking the role). Kind 23: the capawesome
// barcode plugin's live-scan failure, sent to the web layer as a "scanError" event.
package dispatch;

import app.barcode.scanner.BarcodeScannerHandler;
import com.getcapacitor.JSObject;
import com.google.android.gms.tasks.OnFailureListener;

public class TaskWrapper implements OnFailureListener {
    public final Object target;
    public final int kind;

    public TaskWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        ((BarcodeScannerHandler) target).plugin.notifyListeners("scanError", new JSObject().put("message", e.getMessage()));
    }
}

// Stand-in for Firebase Messaging's WithinAppServiceConnection.BindRequest: the intent and the result it completes.
package data;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ServiceRequest {
    public final Intent intent;
    public final TaskCompletionSource<Object> resultSource = new TaskCompletionSource<>();

    public ServiceRequest(Intent intent) {
        this.intent = intent;
    }
}

/*
 * When invoked with a resolved URI, passes the plugin's stored request and call to
 * runWithPermission along with a new SuspendLambda built from the callback and that URI, then
 * returns Unit without suspending. create copies the four captured references into a fresh
 * instance and stores its argument in value; invoke builds that instance and runs its body at
 * once.
 */
package app.bridge2;

import app.continuation.SuspendLambda;

import kotlin.Unit;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.PluginCall;

import kotlin.coroutines.Continuation;

import coroutine.SuspendLambdaBase;

import functions.NotificationHelper;
import kotlin.jvm.functions.Function2;

import app.model.ResolvedUri;
import app.model.UriRequest;

import kotlin.ResultKt;

public final class PermissionCallSuspend extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Set only by create; invokeSuspend casts it to ResolvedUri, so a value of another type fails
     * with ClassCastException.
     */
    public Object value;
    public final NotificationHelper callback;
    public final FilesystemPlugin plugin;
    public final UriRequest request;
    public final PluginCall call;

    public PermissionCallSuspend(FilesystemPlugin plugin, UriRequest request, PluginCall call, NotificationHelper callback, Continuation continuation) {
        super(2, continuation);
        this.plugin = plugin;
        this.request = request;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object uri, Continuation continuation) {
        PermissionCallSuspend task = new PermissionCallSuspend(this.plugin, this.request, call, callback, continuation);
        task.value = uri;
        return task;
    }

    @Override
    public final Object invoke(Object uri, Object continuation) {
        return ((PermissionCallSuspend) create((ResolvedUri) uri, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResolvedUri resolvedUri = (ResolvedUri) this.value;
        // Rethrows if the resumed result is a failure; invoke always passes Unit, which passes
        // this check.
        ResultKt.throwOnFailure(result);
        SuspendLambda permissionGranted = new SuspendLambda(this.callback, resolvedUri, null, 10);
        this.plugin.runWithPermission(this.request, this.call, permissionGranted);
        return Unit.INSTANCE;
    }
}

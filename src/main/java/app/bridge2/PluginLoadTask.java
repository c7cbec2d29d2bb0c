/*
 * Loads a plugin result on whichever thread calls invoke and reports back through the handler. On
 * success it posts a DispatchRunnable of kind 6 carrying the JSObject to resultCallback, and on
 * any Exception it posts one of kind 7 carrying the exception instead. Nothing is thrown to the
 * caller, and the result arrives only when the posted runnable runs on the handler's thread.
 */
package app.bridge2;

import app.callbacks.DispatchAdapter;

import android.os.Handler;

import kotlin.Unit;

import camera.DispatchRunnable;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import transport.RequestHandler;

import kotlin.jvm.functions.Function0;

public final class PluginLoadTask implements Function0<Object> {
    public final String url;
    public final PluginCall call;
    public final DispatchAdapter progress;
    public final PluginLoader loader;
    public final Bridge bridge;
    public final Handler handler;
    public final RequestHandler resultCallback;

    public PluginLoadTask(PluginLoader loader, String url, PluginCall call, Bridge bridge, DispatchAdapter progress, Handler handler, RequestHandler resultCallback) {
        this.loader = loader;
        this.url = url;
        this.call = call;
        this.bridge = bridge;
        this.progress = progress;
        this.handler = handler;
        this.resultCallback = resultCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            JSObject pluginResult = this.loader.load(this.url, this.call, this.bridge, this.progress);
            this.handler.post(new DispatchRunnable(6, this.resultCallback, pluginResult));
        } catch (Exception e) {
            this.handler.post(new DispatchRunnable(7, this.resultCallback, e));
        }
        return Unit.INSTANCE;
    }
}

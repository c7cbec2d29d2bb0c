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

/**
 * Loads a plugin on the calling thread and posts the outcome back through the handler.
 */
public final class PluginLoadTask implements Function0<Object> {
    public final String bridge;
    public final PluginCall config;
    public final DispatchAdapter callContext;
    public final PluginLoader loader;
    public final Bridge options;
    public final Handler pluginCall;
    public final RequestHandler resultCallback;

    public PluginLoadTask(PluginLoader pluginLoader, String str, PluginCall call, Bridge options, DispatchAdapter adapter, Handler handler, RequestHandler resultCallback) {
        this.loader = pluginLoader;
        this.bridge = str;
        this.config = call;
        this.options = options;
        this.callContext = adapter;
        this.pluginCall = handler;
        this.resultCallback = resultCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A thrown Exception is posted instead of propagating, so resultCallback gets exactly one
        // post: the result or the error.
        try {
            JSObject pluginResult = this.loader.load(this.bridge, this.config, this.options, this.callContext);
            this.pluginCall.post(new DispatchRunnable(6, this.resultCallback, pluginResult));
        } catch (Exception e) {
            // Throwables that are not Exceptions are not caught and escape invoke.
            this.pluginCall.post(new DispatchRunnable(7, this.resultCallback, e));
        }
        return Unit.INSTANCE;
    }
}

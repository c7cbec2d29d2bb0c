// Stand-in for CameraX camera2's Camera2CameraControlImpl (no camera device): its executor, capture callbacks and session updates.
package session;

import android.util.ArrayMap;

import capture.ResultListenerSet;

import java.util.HashSet;
import java.util.concurrent.Executor;

public class SessionConfigRunner {
    /** CameraCaptureCallbackSet: the callbacks and the executor of each. */
    public static class CallbackRegistry {
        public final Object callbacks = new HashSet<Object>();
        public final Object executors = new ArrayMap<Object, Object>();
    }

    public final Executor executor;
    public final CallbackRegistry callbackRegistry = new CallbackRegistry();
    public final ResultListenerSet resultListeners = new ResultListenerSet();
    private long sessionId;

    public SessionConfigRunner(Executor executor) {
        this.executor = executor;
    }

    /** updateSessionConfigSynchronous: applies the config and returns its new session id. */
    public long currentSessionId() {
        return ++sessionId;
    }
}

// Stand-in for CameraX camera2's waitForSessionUpdateId: completes with the first capture result after the update.
package capture;

import android.hardware.camera2.TotalCaptureResult;

import concurrent.Completer;
import futures.ResolverCallback;
import session.SessionConfigRunner;

import java.util.HashSet;

public class SessionResolver implements ResolverCallback {
    private final SessionConfigRunner controller;
    private final long sessionId;

    public SessionResolver(SessionConfigRunner controller, long sessionId) {
        this.controller = controller;
        this.sessionId = sessionId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object attach(futures.Resolver resolver) {
        ((HashSet<ResultListener>) controller.resultListeners.listeners).add(new ResultListener() {
            @Override
            public boolean matches(TotalCaptureResult result) {
                resolver.set(null);
                return true;
            }
        });
        return "waitForSessionUpdateId:" + sessionId;
    }
}

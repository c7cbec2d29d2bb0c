// Stand-in for CameraX camera2's waitForSessionUpdateId: completes with the first capture result whose request's
// TagBundle carries this session update id or a later one.
package capture;

import android.hardware.camera2.TotalCaptureResult;

import concurrent.Completer;
import config.TagBundle;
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
                Object tag = result.getRequest() == null ? null : result.getRequest().getTag();
                Object id = tag instanceof TagBundle ? ((TagBundle) tag).tags.get("CameraControlSessionUpdateId") : null;
                if (!(id instanceof Long) || (Long) id < sessionId) return false;
                resolver.set(null);
                return true;
            }
        });
        return "waitForSessionUpdateId:" + sessionId;
    }
}

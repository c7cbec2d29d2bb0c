// Stand-in for Media3's PlayerId.LogSessionIdApi31: the log session id, set once.
package j3;

import android.media.metrics.LogSessionId;

public class SessionState {
    public LogSessionId sessionId = LogSessionId.LOG_SESSION_ID_NONE;

    public void bind(LogSessionId id) {
        if (!sessionId.equals(LogSessionId.LOG_SESSION_ID_NONE)) throw new IllegalStateException();
        sessionId = id;
    }
}

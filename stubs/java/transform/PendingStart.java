// Stand-in for Media3 Transformer's pending export completion: the session it belongs to and the encoders used.
package transform;

import kotlin.Triple;
import refs.ValueRef;

public class PendingStart {
    public final ValueRef resultRef;
    /** Second: audio encoder name; third: video encoder name. */
    public final Triple<Object, Object, Object> encoderNames;

    public PendingStart(ValueRef resultRef, Triple<Object, Object, Object> encoderNames) {
        this.resultRef = resultRef;
        this.encoderNames = encoderNames;
    }
}

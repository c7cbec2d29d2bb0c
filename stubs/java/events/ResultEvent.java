// Stand-in for Media3 Transformer's onCompleted event.
package events;

import mediautil.EventDispatcher;
import support.ListenerBridge;
import transform.ExportResult;
import transform.TransformerListener;

public class ResultEvent implements EventDispatcher.Event {
    private final ListenerBridge bridge;
    private final ExportResult result;

    public ResultEvent(ListenerBridge bridge, ExportResult result) {
        this.bridge = bridge;
        this.result = result;
    }

    @Override
    public void invoke(Object listener) {
        ((TransformerListener) listener).onCompleted(bridge.composition, result);
    }
}

// Stand-in for Media3 Transformer's listener bridge: the composition and the event dispatcher.
package support;

public class ListenerBridge {
    public final Object dispatcher;
    public final Object composition;

    public ListenerBridge(Object dispatcher, Object composition) {
        this.dispatcher = dispatcher;
        this.composition = composition;
    }
}

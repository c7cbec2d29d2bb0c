// Stand-in for Media3's ListenerSet: sends events to every listener.
package mediautil;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    public interface Event {
        void invoke(Object listener);
    }

    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public void sendEvent(int eventFlag, Event event) {
        for (Object listener : listeners) event.invoke(listener);
    }
}

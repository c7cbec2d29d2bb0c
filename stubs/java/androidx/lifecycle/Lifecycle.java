// Stand-in for AndroidX Lifecycle's Lifecycle and LifecycleRegistry: an owner's current state and its observers.
package androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Lifecycle {
    public enum Event {
        ON_CREATE(m_2.CREATED),
        ON_START(m_2.STARTED),
        ON_RESUME(m_2.RESUMED),
        ON_PAUSE(m_2.STARTED),
        ON_STOP(m_2.CREATED),
        ON_DESTROY(m_2.DESTROYED);

        public final m_2 target;

        Event(m_2 target) {
            this.target = target;
        }
    }

    /** The current state. */
    public m_2 c = m_2.INITIALIZED;
    private final LifecycleOwner owner;
    private final List<LifecycleEventObserver> observers = new CopyOnWriteArrayList<>();

    public Lifecycle(LifecycleOwner owner) {
        this.owner = owner;
    }

    public m_2 getCurrentState() {
        return c;
    }

    /** Adds an observer and replays the events that brought the owner to its current state. */
    public void addObserver(LifecycleEventObserver observer) {
        observers.add(observer);
        if (c.compareTo(m_2.CREATED) >= 0) observer.onStateChanged(owner, Event.ON_CREATE);
        if (c.compareTo(m_2.STARTED) >= 0 && observers.contains(observer)) observer.onStateChanged(owner, Event.ON_START);
        if (c.compareTo(m_2.RESUMED) >= 0 && observers.contains(observer)) observer.onStateChanged(owner, Event.ON_RESUME);
    }

    public void removeObserver(LifecycleEventObserver observer) {
        observers.remove(observer);
    }

    /** handleLifecycleEvent under its R8 name. */
    public void d(Event event) {
        handleLifecycleEvent(event);
    }

    public void handleLifecycleEvent(Event event) {
        if (c == event.target) return;
        c = event.target;
        for (LifecycleEventObserver observer : observers) observer.onStateChanged(owner, event);
    }
}

// Stand-in for Google datatransport's TransportContext: the backend and priority events are sent with.
package transport;

import events.EventPriority;

import java.util.Objects;

public class MediaItem {
    public final String backendName;
    public final EventPriority priority;

    public MediaItem(String backendName, EventPriority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    /**
     * Compares backend and priority only; TransportContext also compares its extras.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem && ((MediaItem) o).backendName.equals(backendName) && ((MediaItem) o).priority == priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, priority);
    }
}

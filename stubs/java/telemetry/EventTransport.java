// Stand-in for Google datatransport's Transport (non-generic): sends one event.
package telemetry;

import events.LogEvent;

public interface EventTransport {
    void send(LogEvent event);
}

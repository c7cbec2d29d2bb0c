// Stand-in for Google datatransport's Priority: the delivery priority of an event.
package events;

public enum EventKey {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}

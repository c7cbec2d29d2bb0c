// Stand-in for Google datatransport's Event: a payload, its priority and product data.
package events;

public final class LogEvent {
    public final Object payload;
    public final EventPriority priority;
    public final Object productData;

    public LogEvent(Object payload, EventPriority priority, Object productData) {
        this.payload = payload;
        this.priority = priority;
        this.productData = productData;
    }
}

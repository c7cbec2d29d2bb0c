// Stand-in for a listener event that wraps its source helper.
package events;

public class SourceEvent {
    public final app.purchases.actions.NotificationHelper source;

    public SourceEvent(app.purchases.actions.NotificationHelper source) {
        this.source = source;
    }
}

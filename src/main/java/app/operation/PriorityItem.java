package app.operation;

/** A media format as far as its callers read it: its selection priority. */
public class PriorityItem {
    public final int priority;

    public PriorityItem(int priority) {
        this.priority = priority;
    }
}

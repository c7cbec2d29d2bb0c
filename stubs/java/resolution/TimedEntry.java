// Stand-in for an entry stamped with a time, as sorted by time.
package resolution;

public final class TimedEntry {
    public final long timestamp;

    public TimedEntry(long timestamp) {
        this.timestamp = timestamp;
    }
}

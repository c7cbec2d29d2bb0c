// Stand-in for Media3's BinarySearchSeeker.SeekTimestampConverter: a time in microseconds to a sample index.
package frames;

public interface Stoppable {
    long timeToIndex(long timeUs);
}

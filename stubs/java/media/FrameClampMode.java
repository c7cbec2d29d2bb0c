// Stand-in for Media3's TimestampIterator handed with a queued bitmap.
package media;

public interface FrameClampMode {
}

// Stand-in for Media3's TrackOutput: receives sample bytes and then the sample's metadata.
package mediautil;

public interface TrackOutput {
    void sampleData(TimingInfo data, int length);

    void sampleMetadata(long timeUs, int flags, int size, int offset);
}

// Stand-in for Media3's extractor SeekMap.
package r3;

public interface a0_2 {
}

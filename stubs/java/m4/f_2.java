// Stand-in for Media3's SubtitleParser.
package m4;

public interface f_2 {
    void i(byte[] data, int offset, int length, e_2 options, d3.g_2 output);
}

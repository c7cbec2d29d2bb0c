// Stand-in for Media3's SubtitleParser.OutputOptions.
package m4;

public final class e_2 {
}

// Stand-in for Media3's SubtitleParser.
package subtitles;

public interface MediaSource {
}

// Stand-in for Media3's SubtitleParser.Factory.
package subtitles;

import app.operation.PriorityItem;

public interface Bridge {
    boolean supportsFormat(PriorityItem format);

    int getCueReplacementBehavior(PriorityItem format);

    MediaSource create(PriorityItem format);
}

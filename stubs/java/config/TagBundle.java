// Stand-in for CameraX's TagBundle: string-keyed tags attached to a capture.
package config;

import java.util.Map;

public class TagBundle {
    public static final TagBundle EMPTY = new TagBundle(java.util.Collections.emptyMap());
    public final Map<String, Object> tags;

    public TagBundle(Map<String, Object> tags) {
        this.tags = tags;
    }
}

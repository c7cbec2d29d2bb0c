// Stand-in for CameraX's TagBundle: read-only tags of a capture.
package capture;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TagBundle {
    public static final TagBundle EMPTY = new TagBundle(Collections.emptyMap());
    protected final Map<String, Object> tags;

    public TagBundle(Map<String, Object> tags) {
        this.tags = new HashMap<>(tags);
    }

    public Object getTag(String key) {
        return tags.get(key);
    }
}

// Stand-in for Media3 Util, AndroidX tracing and emoji2 metadata helpers.
package text;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public final class TextHelper {
    public static String toUpperInvariant(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }

    /** Trace section names are limited to 127 characters. */
    public static String truncateSectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }

    private static final int META_TAG = 0x6D657461; // "meta"
    private static final int EMOJI_TAG = 0x456D6A69; // "Emji"

    /**
     * Reads the font's emoji metadata: the "Emji" data map of the OpenType "meta" table, found through
     * the font's table directory. A font without it fails.
     */
    public static MetadataList readMetadata(ByteBuffer font) {
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int start = buffer.position();
        try {
            int numTables = buffer.getShort(start + 4) & 0xFFFF;
            for (int i = 0; i < numTables; i++) {
                int record = start + 12 + 16 * i;
                if (buffer.getInt(record) != META_TAG) continue;
                int meta = start + buffer.getInt(record + 8);
                int maps = buffer.getInt(meta + 12);
                for (int j = 0; j < maps; j++) {
                    int map = meta + 16 + 12 * j;
                    if (buffer.getInt(map) != EMOJI_TAG) continue;
                    int data = meta + buffer.getInt(map + 4);
                    buffer.limit(data + buffer.getInt(map + 8)).position(data);
                    return new MetadataList(buffer.slice());
                }
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            // A truncated table directory is read as no metadata.
        }
        throw new IllegalStateException("Cannot read metadata.");
    }
}

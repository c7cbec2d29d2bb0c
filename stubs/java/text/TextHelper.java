// Stand-in for Media3 Util, AndroidX tracing and emoji2 metadata helpers.
package text;

import java.nio.ByteBuffer;
import java.util.Locale;

public final class TextHelper {
    public static String toUpperInvariant(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }

    /** Trace section names are limited to 127 characters. */
    public static String truncateSectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }

    /** Reads the font's emoji metadata; an empty buffer has none. */
    public static MetadataList readMetadata(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) throw new IllegalStateException("Cannot read metadata.");
        return new MetadataList(buffer.duplicate());
    }
}

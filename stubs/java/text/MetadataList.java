// Stand-in for AndroidX emoji2's flatbuffer MetadataList: the metadata bytes read from the font.
package text;

import java.nio.ByteBuffer;

public class MetadataList {
    public final ByteBuffer buffer;

    public MetadataList(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}

// Stand-in for AndroidX emoji2's MetadataRepo: the emoji typeface and its metadata.
package data;

import android.graphics.Typeface;

import text.MetadataList;

public class MetadataRepository {
    public final Typeface typeface;
    public final MetadataList metadata;

    public MetadataRepository(Typeface typeface, MetadataList metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}

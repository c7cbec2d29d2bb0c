// Stand-in for Media3 Transformer's EditedMediaItem: the item's URI.
package z4;

public final class a0_2 {
    public final android.net.Uri uri;

    public a0_2(android.net.Uri uri) {
        this.uri = uri;
    }
}

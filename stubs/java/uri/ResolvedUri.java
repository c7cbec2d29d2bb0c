// Stand-in for Ionic filesystem's IONFILEUri.Resolved: the absolute file a request names, and whether
// it lies in shared external storage (which needs the storage permission).
package uri;

import java.io.File;

public class ResolvedUri {
    public final File file;
    public final boolean inExternalStorage;

    public ResolvedUri(File file, boolean inExternalStorage) {
        this.file = file;
        this.inExternalStorage = inExternalStorage;
    }
}

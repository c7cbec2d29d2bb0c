// Stand-in for Ionic filesystem's IONFILEUri.Unresolved: a path and the named directory it is under.
package uri;

public class UriRequest {
    public final String path;
    public final String directory;

    public UriRequest(String path, String directory) {
        this.path = path;
        this.directory = directory;
    }
}

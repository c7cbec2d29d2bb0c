// Stand-in for the filesystem library's "does not exist" error.
package ve;

import java.io.FileNotFoundException;

public class FileMissingException extends Exception {
    public FileMissingException(String path, FileNotFoundException cause) {
        super("File does not exist: " + path, cause);
    }
}

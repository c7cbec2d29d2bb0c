// Stand-in for the filesystem library's "does not exist" error.
package ve;

import java.io.FileNotFoundException;

public class o_2 extends Exception {
    public o_2(String path, FileNotFoundException cause) {
        super("File does not exist: " + path, cause);
    }
}

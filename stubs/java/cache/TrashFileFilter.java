// Stand-in for RevenueCat's payload cache filter: the ".trash" directories clear() left beside the cache.
package cache;

import app.operation.DataHolder;
import java.io.File;
import java.io.FileFilter;

public final class TrashFileFilter implements FileFilter {
    private final DataHolder cache;

    public TrashFileFilter(DataHolder cache) {
        this.cache = cache;
    }

    @Override
    public boolean accept(File file) {
        return file.getName().startsWith(((File) cache.target).getName() + ".trash");
    }
}

// Stand-in for AndroidX Core's TypefaceCompatUtil.mmap: maps a content file read-only.
package mapping;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileMapper {
    /** The mapped file, or null if it cannot be opened. */
    public static ByteBuffer mapFile(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd == null) return null;
            // The descriptor is closed with pfd; the mapping stays valid after that.
            FileChannel channel = new FileInputStream(pfd.getFileDescriptor()).getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (Exception e) {
            return null;
        }
    }
}

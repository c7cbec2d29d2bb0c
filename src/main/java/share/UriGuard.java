package share;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Which shared Uris the share intake may read: content from other apps, and files outside the app's
 * own data directory. A Uri that points back into the app's private storage (its own provider, or a
 * file path under its data dir) is refused, so a share cannot make the app copy its own private files.
 */
public final class UriGuard {
    private UriGuard() {}

    public static boolean isAllowed(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ("content".equals(scheme)) {
            String authority = uri.getAuthority();
            if (authority == null) return false;
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(authority, 0);
            return provider == null || !context.getPackageName().equals(provider.packageName);
        }
        if ("file".equals(scheme) && uri.getPath() != null) {
            try {
                String path = new File(uri.getPath()).getCanonicalPath();
                String own = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
                return !path.equals(own) && !path.startsWith(own + File.separator);
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }
}

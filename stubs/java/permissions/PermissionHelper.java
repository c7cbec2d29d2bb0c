// Stand-in for Capacitor's PermissionHelper: which permissions the app's manifest declares.
package permissions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only two checks are here; Capacitor's PermissionHelper also checks whether permissions are
 * granted.
 */
public final class PermissionHelper {
    private PermissionHelper() {}

    private static List<String> declared(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }

    public static boolean hasDefinedPermission(Context context, String permission) {
        return declared(context).contains(permission);
    }

    public static String[] getUndefinedPermissions(Context context, String[] permissions) {
        List<String> declared = declared(context);
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!declared.contains(permission)) missing.add(permission);
        }
        return missing.toArray(new String[0]);
    }
}

// Stand-in for ML Kit's OptionalModuleUtils.requestDownload: asks the module installer for the named modules.
package mb;

import android.content.Context;
import installer.InstallClient;
import java.util.List;

public final class k_2 {
    private k_2() {}

    public static void a(Context context, List<?> modules) {
        synchronized (InstallClient.installed) {
            for (Object module : modules) InstallClient.installed.add(String.valueOf(module));
        }
    }
}

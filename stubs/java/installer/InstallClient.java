// Stand-in for Play services' ModuleInstallClient: installs optional modules into this process's own set
// and answers availability from it (there is no Play Store here).
package installer;

import android.content.Context;
import camera.ResultConsumer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashSet;
import java.util.Set;
import moduleinstall.AvailabilityResponse;
import moduleinstall.InstallResponse;
import modules.BarcodeModule;

public class InstallClient {
    public static final Set<String> installed = new HashSet<>();

    public static InstallClient getClient(Context context) {
        return new InstallClient();
    }

    /** Result code 0 when every module was already there, 1 once the missing ones are installed. */
    public Task<InstallResponse> install(ResultConsumer request) {
        boolean added = false;
        synchronized (installed) {
            for (Object api : request.apis) {
                if (api instanceof BarcodeModule) added |= installed.add(BarcodeModule.MODULE_NAME);
            }
        }
        return Tasks.forResult(new InstallResponse(added ? 1 : 0));
    }

    public Task<AvailabilityResponse> checkAvailability(BarcodeModule module) {
        synchronized (installed) {
            return Tasks.forResult(new AvailabilityResponse(installed.contains(BarcodeModule.MODULE_NAME)));
        }
    }
}

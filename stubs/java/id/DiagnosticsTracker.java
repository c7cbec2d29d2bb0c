// Stand-in for RevenueCat's DiagnosticsTracker: keeps the tracked events (no diagnostics are uploaded).
package id;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiagnosticsTracker {
    public final AppConfig a;
    public final List<Object[]> events = new ArrayList<>();

    public DiagnosticsTracker(AppConfig config) {
        this.a = config;
    }

    /** trackEvent. */
    public void e(oc.b_2 name, Map<String, ?> properties) {
        events.add(new Object[] {name, properties});
    }

    public static class AppConfig {
        /** Play Store version, or null. */
        public final String r;
        /** Play services version, or null. */
        public final String s;

        public AppConfig(String playStoreVersion, String playServicesVersion) {
            this.r = playStoreVersion;
            this.s = playServicesVersion;
        }
    }
}

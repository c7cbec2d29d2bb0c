// Stand-in for Media3's DefaultAnalyticsCollector: the listeners registered with it.
package j3;

import java.util.ArrayList;
import java.util.List;

public class MetricsConfig {
    public final Registrar registrar = new Registrar();

    public static class Registrar {
        public final List<MetricsService> listeners = new ArrayList<>();

        public void register(MetricsService listener) {
            listeners.add(listener);
        }
    }
}

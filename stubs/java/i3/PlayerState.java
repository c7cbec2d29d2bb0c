// Stand-in for Media3's ExoPlayerImpl as the metrics task reads it: its analytics collector.
package i3;

import j3.MetricsConfig;

public class PlayerState {
    public final MetricsConfig metrics = new MetricsConfig();
}

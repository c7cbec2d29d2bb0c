// Stand-in for AndroidX core's AccessibilityNodeProviderCompat provider for API 26 and up.
package accessibility;

import app.media.WrappedDelegate;

public class NodeProviderApi26 extends NodeProviderLegacy {
    public NodeProviderApi26(WrappedDelegate compat) {
        super(compat);
    }
}

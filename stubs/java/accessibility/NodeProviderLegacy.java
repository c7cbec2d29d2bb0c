// Stand-in for AndroidX core's AccessibilityNodeProviderCompat platform provider: forwards to the compat provider.
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import app.media.WrappedDelegate;

/**
 * Unlike AndroidX, text search is not forwarded, so findAccessibilityNodeInfosByText keeps the
 * platform default.
 */
public class NodeProviderLegacy extends AccessibilityNodeProvider {
    protected final WrappedDelegate compat;

    public NodeProviderLegacy(WrappedDelegate compat) {
        this.compat = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfo node = compat.getItemAt(virtualViewId);
        return node == null ? null : node.info;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        NodeInfo node = compat.getFallbackItem(focus);
        return node == null ? null : node.info;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return compat.onPerformAction(virtualViewId, action, arguments);
    }
}

// Stand-in for AndroidX core's AccessibilityNodeInfoCompat.
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public final class NodeInfo {
    public final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfo info) {
        this.info = info;
    }
}

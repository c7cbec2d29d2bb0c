// Stand-in for CameraX's DeviceQuirks: the quirks that apply to this device (none on the stand-in camera).
package device;

import app.media.WrappedDelegate;
import java.util.ArrayList;

public final class QuirkRegistry {
    public static final WrappedDelegate quirks = new WrappedDelegate(new ArrayList<>());

    private QuirkRegistry() {
    }
}

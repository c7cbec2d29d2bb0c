// Stand-in for CameraX's LowMemoryQuirk: devices that must process captures one at a time.
package androidx.camera.core.internal.compat.quirk;

public class LowMemoryQuirk implements capture.Quirk {
}

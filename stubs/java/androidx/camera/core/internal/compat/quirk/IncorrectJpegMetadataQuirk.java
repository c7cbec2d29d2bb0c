// Stand-in for CameraX's IncorrectJpegMetadataQuirk: devices whose JPEG headers need fixing.
package androidx.camera.core.internal.compat.quirk;

public class IncorrectJpegMetadataQuirk implements capture.Quirk {
}

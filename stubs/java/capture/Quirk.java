// Stand-in for CameraX's Quirk: marker of a device-specific workaround.
package capture;

public interface Quirk {
}

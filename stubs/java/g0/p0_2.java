// Stand-in for CameraX's Config.OptionPriority.
package g0;

public enum p0_2 {
    ALWAYS_OVERRIDE,
    REQUIRED,
    OPTIONAL
}

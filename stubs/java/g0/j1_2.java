// Stand-in for CameraX's built camera2 config (type only).
package g0;

public class j1_2 {
}

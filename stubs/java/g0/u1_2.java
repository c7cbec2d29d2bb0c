// Stand-in for CameraX's use-case config builder marker (no members called).
package g0;

public interface u1_2 {
}

// Stand-in for CameraX's MutableConfig: options set with a priority.
package g0;

public interface q0_2 {
    void l(Object option, p0_2 priority, Object value);
}

// Stand-in for CameraX's MutableOptionsBundle: options with the priority they were set with; a weaker priority
// does not replace a stronger one (ALWAYS_OVERRIDE > REQUIRED > OPTIONAL).
package g0;

import java.util.LinkedHashMap;
import java.util.Map;

public class k1_2 implements q0_2 {
    public final Map<Object, Object[]> options = new LinkedHashMap<>();

    public static k1_2 h() {
        return new k1_2();
    }

    @Override
    public void l(Object option, p0_2 priority, Object value) {
        Object[] old = options.get(option);
        if (old == null || ((p0_2) old[0]).ordinal() >= priority.ordinal()) options.put(option, new Object[] {priority, value});
    }

    public Object get(Object option) {
        Object[] entry = options.get(option);
        return entry == null ? null : entry[1];
    }
}

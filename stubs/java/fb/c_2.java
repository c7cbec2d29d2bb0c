// Stand-in for CameraX's Quirks: the device quirks found, and whether one of a class is among them (H).
package fb;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final List<Object> quirks;

    public c_2(List<?> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    public Object H(Class<?> quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}

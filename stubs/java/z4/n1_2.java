// Stand-in for Media3 Transformer's per-sequence track count: the tracks added and the count expected (-1 unknown).
package z4;

import java.util.ArrayList;
import java.util.List;

public final class n1_2 {
    public final List<Object> a = new ArrayList<>();
    public int b = -1;
}

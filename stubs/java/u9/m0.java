// Stand-in for Guava's ImmutableList.
package u9;

import java.util.AbstractList;

public abstract class m0 extends AbstractList<Object> {
    public static m0 m(Object element) {
        return new g1_2(new Object[] {element});
    }
}

// Stand-in for Guava's RegularImmutableList.
package u9;

public final class g1_2 extends m0 {
    public static final g1_2 e = new g1_2(new Object[0]);
    private final Object[] elements;

    g1_2(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public Object get(int index) {
        return elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }
}

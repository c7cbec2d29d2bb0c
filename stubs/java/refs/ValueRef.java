// Stand-in for a mutable value reference.
package refs;

public class ValueRef {
    public Object value;

    public ValueRef(Object value) {
        this.value = value;
    }
}

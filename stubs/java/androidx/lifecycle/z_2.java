// Stand-in for AndroidX Lifecycle's MutableLiveData.
package androidx.lifecycle;

public class z_2 extends x_2 {
    public z_2() {
    }

    /** Starts with the given value. */
    public z_2(Object value) {
        setValue(value);
    }
}

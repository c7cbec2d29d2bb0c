// Stand-in for AndroidX Lifecycle's MutableLiveData.
package androidx.lifecycle;

public class z_2 extends x_2 {
}

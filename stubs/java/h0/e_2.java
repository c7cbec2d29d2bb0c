// Stand-in for AndroidX Lifecycle's MediatorLiveData (as CameraX's ForwardingLiveData uses it): its sources and active-observer count.
package h0;

import androidx.lifecycle.x_2;

public class e_2 extends x_2 implements Dispatcher {
    /** The added sources, keyed by source LiveData. */
    public final o.SafeIterableMap l = new o.SafeIterableMap();
    /** Number of active observers. */
    public int c;

    @Override
    public void dispatch(Object value) {
        setValue(value);
    }
}

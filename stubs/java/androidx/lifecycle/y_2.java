// Stand-in for AndroidX Lifecycle's MediatorLiveData.Source: a source LiveData paired with the observer it feeds.
package androidx.lifecycle;

public class y_2 implements Observer {
    public final x_2 a;
    public final Object b;

    public y_2(x_2 source, Observer observer) {
        this.a = source;
        this.b = observer;
    }

    @Override
    public void onChanged(Object value) {
        ((Observer) b).onChanged(value);
    }
}

// Stand-in for the value sink a merged lambda forwards to (a MediatorLiveData's setValue).
package h0;

public interface Dispatcher {
    void dispatch(Object value);
}

// Stand-in for AndroidX Lifecycle's LiveData: holds a value and tells observers added forever of each change.
package androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class x_2 {
    private static final Object NOT_SET = new Object();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private Object value = NOT_SET;

    /** observeForever: the observer gets the current value, if one is set, and every later one. */
    public void f(Observer observer) {
        observers.add(observer);
        if (value != NOT_SET) {
            observer.onChanged(value);
        }
    }

    public void setValue(Object value) {
        this.value = value;
        for (Observer observer : observers) {
            observer.onChanged(value);
        }
    }

    /** getValue: null until a value is set. */
    public Object d() {
        return value == NOT_SET ? null : value;
    }
}

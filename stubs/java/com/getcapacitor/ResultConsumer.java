// Stand-in for the result callback Capacitor registers with an activity-result launcher.
package com.getcapacitor;

public interface ResultConsumer {
    void accept(Object value);
}

// Stand-in for Play services' ApiException: a failed call with its status.
package com.google.android.gms.common.api;

public class j extends Exception {
    protected final Status status;

    public j(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

// Stand-in for Play services' ResolvableApiException: a failure the user can fix through the status's resolution.
package com.google.android.gms.common.api;

public class s_2 extends j {
    public s_2(Status status) {
        super(status);
    }
}

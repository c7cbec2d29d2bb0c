// Stand-in for Play services' RemoteCall: runs a call against the client and completes the source.
package com.google.android.gms.common.api.internal;

public interface t_2<A, B> {
    void accept(A client, B source);
}

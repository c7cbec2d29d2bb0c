// Stand-in for Play services' BaseProxy (zaa): writes the interface token and sends one-way transactions.
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa {
    public final IBinder remote;
    public final String descriptor;

    public zaa(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public Parcel zaa() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    public void zad(int code, Parcel data) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // Play services' proxy lets the RemoteException propagate to the caller, but this stub
            // wraps it in a RuntimeException.
            throw new RuntimeException(e);
        } finally {
            data.recycle();
        }
    }
}

// Stand-in for the Play Store's install-referrer service interface (the Play Store is a host that can't run
// here): the binder protocol its client speaks. A device's Play Store, or a test, answers through it.
package com.google.android.finsky.externalreferrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGetInstallReferrerService extends IInterface {
    String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    int TRANSACTION_GET = IBinder.FIRST_CALL_TRANSACTION;

    Bundle getInstallReferrer(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IGetInstallReferrerService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGetInstallReferrerService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGetInstallReferrerService ? (IGetInstallReferrerService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_GET) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            Bundle out = getInstallReferrer(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            reply.writeInt(out != null ? 1 : 0);
            if (out != null) out.writeToParcel(reply, 0);
            return true;
        }
    }

    final class Proxy implements IGetInstallReferrerService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public Bundle getInstallReferrer(Bundle request) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(1);
                // AIDL-generated proxies write 0 in place of a null Bundle, but this stub always
                // writes 1 and then the request, so a null request throws NullPointerException
                // here.
                request.writeToParcel(data, 0);
                remote.transact(TRANSACTION_GET, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}

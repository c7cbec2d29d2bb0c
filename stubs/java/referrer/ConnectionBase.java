// Stand-in for the Play Install Referrer library's client: connect, then read the referrer once connected.
package referrer;

import android.os.RemoteException;

import callbacks.ReferrerRequest;

public abstract class ConnectionBase {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final int DEVELOPER_ERROR = 3;

    public abstract boolean isReady();

    /** Starts the connection; the request hears exactly one setup result, and later a disconnect. */
    public abstract void connect(ReferrerRequest request);

    public abstract String getInstallReferrer() throws RemoteException;
}

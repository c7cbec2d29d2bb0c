// Stand-in for Media3's NetworkTypeObserver: the last network type it saw.
package media;

public class NetworkMonitor {
    public int networkType;

    public synchronized int currentNetworkType() {
        return networkType;
    }
}

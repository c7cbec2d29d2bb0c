// Stand-in for RevenueCat's SubscriberAttributeKey.DeviceIdentifiers.GPSAdID: its backend key.
package yc;

public class s_2 {
    public static final s_2 b = new s_2();
    public final String a = "$gpsAdId";
}

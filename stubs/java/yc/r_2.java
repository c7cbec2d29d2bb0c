// Stand-in for RevenueCat's SubscriberAttributeKey.DeviceIdentifiers.IP: its backend key.
package yc;

public class r_2 {
    public static final r_2 b = new r_2();
    public final String a = "$ip";
}

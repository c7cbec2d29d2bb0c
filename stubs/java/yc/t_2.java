// Stand-in for RevenueCat's SubscriberAttributeKey.DeviceIdentifiers.AndroidID: its backend key.
package yc;

public class t_2 {
    public static final t_2 b = new t_2();
    public final String a = "$androidId";
}

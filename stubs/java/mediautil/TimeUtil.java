// Stand-in for Media3's Util time conversions.
package mediautil;

public final class TimeUtil {
    public static long usToMs(long timeUs) {
        return timeUs / 1000;
    }

    public static long msToUs(long timeMs) {
        return timeMs * 1000;
    }
}

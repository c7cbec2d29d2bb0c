// Stand-in for RevenueCat's byte-to-hex lambda: two lower-case hex digits per byte.
package hashing;

import kotlin.jvm.functions.Function1;

public final class HexTransform implements Function1<Byte, CharSequence> {
    public static final HexTransform INSTANCE = new HexTransform();

    @Override
    public CharSequence invoke(Byte b) {
        return String.format("%02x", b);
    }
}

// Stand-in for Media3's Util: zlib inflation of a packet and sparse-array key lookup.
package d3;

import android.util.SparseArray;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class c0_2 {
    private c0_2() {
    }

    /** Inflates input into output when input starts with a zlib header; true when it did. */
    public static boolean u(w_2 input, w_2 output, Inflater inflater) {
        if (input.a() <= 0 || (input.a[input.b] & 0xFF) != 0x78) {
            return false;
        }
        if (inflater == null) {
            inflater = new Inflater();
        }
        inflater.setInput(input.a, input.b, input.a());
        try {
            byte[] out = output.a.length > 0 ? output.a : new byte[input.a() * 2];
            int size = 0;
            while (true) {
                size += inflater.inflate(out, size, out.length - size);
                if (inflater.finished()) {
                    output.G(out, size);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) {
                    return false;
                }
                if (size == out.length) {
                    out = java.util.Arrays.copyOf(out, out.length * 2);
                }
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }

    public static boolean i(SparseArray<?> array, int key) {
        return array.indexOfKey(key) >= 0;
    }
}

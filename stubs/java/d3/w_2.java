// Stand-in for Media3's ParsableByteArray: big-endian reads over a byte array with a position and a limit.
package d3;

public final class w_2 {
    public byte[] a = new byte[0];
    /** Position. */
    public int b;
    /** Limit. */
    public int c;

    /** Bytes left. */
    public int a() {
        return c - b;
    }

    /** Resets over data up to limit, at position 0. */
    public void G(byte[] data, int limit) {
        a = data;
        c = limit;
        b = 0;
    }

    public void I(int position) {
        if (position < 0 || position > c) {
            throw new IllegalArgumentException();
        }
        b = position;
    }

    public void J(int bytes) {
        I(b + bytes);
    }

    /** Unsigned byte. */
    public int w() {
        return a[b++] & 0xFF;
    }

    /** Unsigned 16-bit big-endian short. */
    public int C() {
        return (w() << 8) | w();
    }
}

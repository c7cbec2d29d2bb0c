// Stand-in for Media3's ParsableBitArray: reads bits, most significant first.
package d3;

public final class v_2 {
    private byte[] data = new byte[0];
    private int bitPosition;
    private int bitLimit;

    /** Resets over the byte array at its position. */
    public void m(w_2 bytes) {
        data = bytes.a;
        bitPosition = bytes.b * 8;
        bitLimit = bytes.c * 8;
    }

    public int bitsLeft() {
        return bitLimit - bitPosition;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
        }
        return value;
    }

    public void byteAlign() {
        bitPosition = (bitPosition + 7) & ~7;
    }
}

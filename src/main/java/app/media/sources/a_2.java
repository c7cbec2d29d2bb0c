package app.media.sources;

import android.graphics.Rect;
import java.util.Arrays;

/** VobSub cue builder: palette and plane size from the IDX, colours, area and field offsets of a packet. */
public final class a_2 {
    /** The four colours of the current packet. */
    public final int[] a = new int[4];
    /** Whether the plane size is known. */
    public boolean b;
    /** Whether the packet set its colours. */
    public boolean c;
    /** Palette from the IDX, null until read. */
    public int[] d;
    /** Plane width. */
    public int e;
    /** Plane height. */
    public int f;
    /** Bounding box of the bitmap. */
    public Rect g;
    /** Data offset of the even field. */
    public int h = -1;
    /** Data offset of the odd field. */
    public int i = -1;

    /** The palette colour at index, or the first one when index is out of range. */
    public static int a(int[] palette, int index) {
        return index >= 0 && index < palette.length ? palette[index] : palette[0];
    }

    /** The colour with a 4-bit alpha. */
    public static int c(int color, int alpha) {
        return (color & 0xFFFFFF) | ((alpha * 17) << 24);
    }

    /** Decodes the run-length coded lines of one field (every other line) into argb. */
    public void b(d3.v_2 bits, boolean evenField, Rect area, int[] argb) {
        int width = area.width();
        int height = area.height();
        for (int y = evenField ? 0 : 1; y < height; y += 2) {
            int x = 0;
            while (x < width) {
                if (bits.bitsLeft() < 4) {
                    return;
                }
                // A code is 4, 8, 12 or 16 bits: run length in the high bits, colour in the low two.
                int code = bits.readBits(4);
                for (int limit = 0x4; code < limit && limit <= 0x40 && bits.bitsLeft() >= 4; limit <<= 2) {
                    code = (code << 4) | bits.readBits(4);
                }
                int run = code >> 2;
                int end = run == 0 ? width : Math.min(width, x + run);
                Arrays.fill(argb, y * width + x, y * width + end, a[code & 3]);
                x = end;
            }
            bits.byteAlign();
        }
    }
}

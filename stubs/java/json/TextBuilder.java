// Stand-in for kotlinx.serialization-json's JsonToStringWriter buffer: a growable char array and its length.
package json;

import java.util.Arrays;

public final class TextBuilder {
    public Object chars = new char[128];
    public int length;

    /** Makes room for additional chars after position pos. */
    public void reserve(int pos, int additional) {
        char[] array = (char[]) chars;
        int needed = pos + additional;
        if (array.length < needed) {
            chars = Arrays.copyOf(array, Math.max(needed, array.length * 2));
        }
    }

    public void append(String text) {
        reserve(length, text.length());
        text.getChars(0, text.length(), (char[]) chars, length);
        length += text.length();
    }

    @Override
    public String toString() {
        return new String((char[]) chars, 0, length);
    }
}

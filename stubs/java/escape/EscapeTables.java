// Stand-in for kotlinx.serialization-json's escape tables: per char below 128, 0 = as is, 1 = use REPLACEMENTS,
// else the char to write after a backslash.
package escape;

public final class EscapeTables {
    public static final byte[] MARKERS = new byte[128];
    public static final String[] REPLACEMENTS = new String[128];

    static {
        for (int c = 0; c < 0x20; c++) {
            MARKERS[c] = 1;
            REPLACEMENTS[c] = String.format("\\u%04x", c);
        }
        char[] shortForms = {'\b', 'b', '\t', 't', '\n', 'n', '\f', 'f', '\r', 'r', '"', '"', '\\', '\\'};
        for (int i = 0; i < shortForms.length; i += 2) {
            MARKERS[shortForms[i]] = (byte) shortForms[i + 1];
            REPLACEMENTS[shortForms[i]] = "\\" + shortForms[i + 1];
        }
    }

    private EscapeTables() {
    }
}

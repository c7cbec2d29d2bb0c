// Stand-in for ML Kit's Barcode.Address value.
package qb;

public class a_2 {
    public final int type;
    public final String[] lines;

    public a_2(int type, String[] lines) {
        this.type = type;
        this.lines = lines;
    }
}

// Stand-in for ML Kit's Barcode.Phone value.
package qb;

public class f_2 {
    public final String number;
    public final int type;

    public f_2(String number, int type) {
        this.number = number;
        this.type = type;
    }
}

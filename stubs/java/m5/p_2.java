// Stand-in for ML Kit's Barcode.UrlBookmark (title, url) and Barcode.Sms (message, phone number), merged.
package m5;

public class p_2 {
    public final String first;
    public final String second;

    public p_2(String first, String second) {
        this.first = first;
        this.second = second;
    }
}

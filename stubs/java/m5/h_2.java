// Stand-in for Play Billing's BillingResult: response code and debug message.
package m5;

public class h_2 {
    public final int a;
    public final String c;

    public h_2(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.c = debugMessage;
    }
}

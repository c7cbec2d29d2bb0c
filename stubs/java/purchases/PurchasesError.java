// Stand-in for RevenueCat's PurchasesError.
package purchases;

public final class PurchasesError {
    public final int code;
    public final String message;

    public PurchasesError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

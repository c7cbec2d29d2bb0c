// Stand-in for ML Kit's MlKitException: a message with an error code.
package ib;

public class a_2 extends Exception {
    public final int code;

    public a_2(String message, int code) {
        super(message);
        this.code = code;
    }
}

// Stand-in for a RevenueCat Runnable lambda: kind 1 rethrows a command's failure on the main thread.
package id;

public class c_2 implements Runnable {
    private final int kind;
    private final Throwable throwable;

    public c_2(int kind, Throwable throwable) {
        this.kind = kind;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        if (kind == 1) {
            if (throwable instanceof RuntimeException) throw (RuntimeException) throwable;
            if (throwable instanceof Error) throw (Error) throwable;
            throw new RuntimeException(throwable);
        }
    }
}

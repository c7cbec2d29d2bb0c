// Stand-in for the close-keeping-the-first-error helper (Kotlin's closeFinally) and CameraX's direct executor.
package common;

import java.io.Closeable;
import java.util.concurrent.Executor;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            // With no cause, close errors are dropped; Kotlin rethrows them.
            if (cause != null) {
                cause.addSuppressed(t);
            }
        }
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }
}

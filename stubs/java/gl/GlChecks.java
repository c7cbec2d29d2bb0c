// Stand-in for CameraX's GL thread and initialization checks.
package gl;

public final class GlChecks {
    public static void checkInitialized(boolean initialized, boolean expected) {
        if (initialized != expected) throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized." : "OpenGlRenderer is already initialized.");
    }

    public static void checkGlThread(Thread glThread) {
        if (glThread != Thread.currentThread()) throw new IllegalStateException("Not in GL thread.");
    }
}

// Stand-in for a merged CameraX lambda; kind 21 drops the list result, giving null.
package camera;

public final class FutureTransform {
    private final int kind;

    public FutureTransform(int kind) {
        this.kind = kind;
    }

    public Object apply(Object value) {
        if (kind == 21) {
            return null;
        }
        return value;
    }
}

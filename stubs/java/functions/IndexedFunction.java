// Stand-in for a merged R8 function lambda; kind 16 applies the held mapper.
package functions;

public final class IndexedFunction {
    private final Object target;
    private final int kind;

    public IndexedFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public Object apply(Object value) {
        switch (kind) {
            case 16:
                return ((camera.FutureTransform) target).apply(value);
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}

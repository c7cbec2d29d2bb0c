// Stand-in for Media3's TransformerInternal: its state.
package transform;

public class TransformerInternal {
    public static long timeoutMs = 10_000L;
    public int state;
}

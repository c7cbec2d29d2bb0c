// Stand-in for Media3 Transformer's CompositionSettings: the HDR mode.
package z4;

public final class a_2 {
    public final int a;

    public a_2(int hdrMode) {
        this.a = hdrMode;
    }
}

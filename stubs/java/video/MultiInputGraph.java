// Stand-in for Media3 transformer's MultipleInputVideoGraph: the GL objects it releases (no GL renderer here).
package video;

public class MultiInputGraph {
    public final GlObjectsProvider glObjectsProvider;

    public MultiInputGraph(GlObjectsProvider provider) {
        this.glObjectsProvider = provider;
    }
}

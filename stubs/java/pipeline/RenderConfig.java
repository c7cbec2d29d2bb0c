// Stand-in for Media3's GlObjectsProvider.
package pipeline;

public interface RenderConfig {
}

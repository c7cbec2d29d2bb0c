// Stand-in for Media3 Transformer's AssetLoader.
package z4;

public interface d_2 {
}

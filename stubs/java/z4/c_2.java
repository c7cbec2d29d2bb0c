// Stand-in for Media3 Transformer's AssetLoader.Listener.
package z4;

public interface c_2 {
}

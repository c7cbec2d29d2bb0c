// Stand-in for Media3's Consumer (non-generic here).
package d3;

public interface g_2 {
    void accept(Object value);
}

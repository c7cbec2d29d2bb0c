// Stand-in for Media3's Clock.
package d3;

public interface y_2 {
    long elapsedRealtime();
}

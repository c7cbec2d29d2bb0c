// Stand-in for Media3's Timeline.Period: its position in the window.
package a3;

public class Period {
    public long e;
}

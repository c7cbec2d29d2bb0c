// Stand-in for Media3's Size: width and height.
package d3;

public class x_2 {
    public final int a;
    public final int b;

    public x_2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}

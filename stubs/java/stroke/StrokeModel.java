// Stand-in for Material's stroke model: the stroke width a shape drawable starts with.
package stroke;

public class StrokeModel {
    public final float width;

    public StrokeModel(float width) {
        this.width = width;
    }
}

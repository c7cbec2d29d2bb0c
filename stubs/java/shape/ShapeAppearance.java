// Stand-in for Material's StateListShapeAppearanceModel: the shape used when no state picks another.
package shape;

public class ShapeAppearance {
    public final ShapeModel defaultShape;

    public ShapeAppearance(ShapeModel defaultShape) {
        this.defaultShape = defaultShape;
    }
}

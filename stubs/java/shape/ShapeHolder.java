// Stand-in for Material's Shapeable: a drawable or view that takes a shape.
package shape;

public interface ShapeHolder {
    void setShapeAppearanceModel(ShapeModel model);
}

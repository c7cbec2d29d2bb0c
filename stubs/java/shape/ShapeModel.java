// Stand-in for Material's ShapeAppearanceModel: rounded corners of one size.
package shape;

public class ShapeModel {
    public final float cornerSize;

    public ShapeModel(float cornerSize) {
        this.cornerSize = cornerSize;
    }
}

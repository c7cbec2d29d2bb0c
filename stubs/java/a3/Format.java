// Stand-in for Media3's Format: the frame rate only.
package a3;

public class Format {
    public final float y;

    public Format(float frameRate) {
        this.y = frameRate;
    }
}

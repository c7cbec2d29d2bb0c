// Stand-in for CameraX's PreviewView: the layout that shows the preview, its scale type and the surface provider
// the Preview use case draws into (there is no camera device here, so nothing is drawn).
package preview;

import android.content.Context;
import android.widget.FrameLayout;
import u0.ScaleType;

public class CameraPreview extends FrameLayout {
    public ScaleType scaleType = ScaleType.FILL_CENTER;
    private final Object surfaceProvider = new Object();

    public CameraPreview(Context context) {
        super(context);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public Object getSurfaceProvider() {
        return surfaceProvider;
    }
}

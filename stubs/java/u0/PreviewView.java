// Stand-in for CameraX's PreviewView under its obfuscated package.
package u0;

import android.content.Context;

public class PreviewView extends preview.CameraPreview {
    public PreviewView(Context context) {
        super(context);
    }
}

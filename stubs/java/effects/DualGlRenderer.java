// Stand-in for CameraX's DualOpenGlRenderer (no GL renderer here): two input textures.
package effects;

import camera.GlRenderer;

public class DualGlRenderer extends GlRenderer {
    public int primaryTextureId = 1;
    public int secondaryTextureId = 2;
}

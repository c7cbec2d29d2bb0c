// Stand-in for CameraX's TextureViewImplementation: the surface's release listener, release future and request.
package u0;

public class TextureViewImpl {
    public com.getcapacitor.OnSurfaceNotInUseListener releaser;
    public a1.SurfaceHolder surfaceHolder;
    public app.callbacks.SurfaceCompleter completer;
}

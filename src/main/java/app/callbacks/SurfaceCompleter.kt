package app.callbacks

/** The surface request a texture view is serving (CameraX SurfaceRequest). */
class SurfaceCompleter

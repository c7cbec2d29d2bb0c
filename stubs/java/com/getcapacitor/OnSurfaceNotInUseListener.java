// Stand-in for CameraX's OnSurfaceNotInUseListener: told once a surface is free.
package com.getcapacitor;

public interface OnSurfaceNotInUseListener {
    void onSurfaceNotInUse();
}

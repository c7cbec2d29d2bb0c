// Stand-in for CameraX's OnSurfaceNotInUseListener (under this obfuscated name): told once a surface is free.
package com.getcapacitor;

public interface g_2 {
    void c();
}

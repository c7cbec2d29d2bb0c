/*
 * Bundles up to four objects, a timestamp and a kind selector into a Runnable, so that a call can
 * be run later. Kind 0 finishes a transcode through the video plugin. Any other kind forwards a
 * lost-buffer report to the capture callback held by the owner.
 */
package com.belratra.mobile;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import t.CameraCallbackHolder;

import java.io.File;

public final class CaptureTask implements Runnable {
    public final Object owner;
    public final Object target;
    public final Object request;
    public final long timestamp;
    public final Object extra;
    public final int kind;
    
    public CaptureTask(Object owner, Object target, Object request, Object extra, long timestamp, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.request = request;
        this.extra = extra;
        this.timestamp = timestamp;
    }
    
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // For kind 0, owner is the RecordingRequest whose source is read, target is the
                // RecordingState, extra is the VideoSettings and request is the output File.
                BelraTraVideoPlugin.finishTranscode(this.timestamp, (RecordingState) this.target, (VideoSettings) this.extra, ((RecordingRequest) this.owner).source, (File) this.request);
                return;
            }
            // Here owner holds the capture callback, target is the session, request is the capture
            // request and extra is the lost Surface. If the constructor was given other types,
            // these casts throw ClassCastException.
            default: {
                ((CameraCaptureSession.CaptureCallback) ((CameraCallbackHolder) this.owner).callback).onCaptureBufferLost((CameraCaptureSession) this.target, (CaptureRequest) this.request, (Surface) this.extra, this.timestamp);
            }
        }
    }
}

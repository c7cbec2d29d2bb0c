/*
 * Defers a video failure report as a Runnable for one recording state. Kind 0 reports the
 * exception as a general error, and any other kind reports the recording as unreadable.
 */
package com.belratra.mobile;

public final class VideoCallbackTask implements Runnable {
    public final Exception error;
    public final RecordingState state;
    public final int kind;
    public final BelraTraVideoPlugin plugin;
    
    public VideoCallbackTask(BelraTraVideoPlugin plugin, RecordingState state, Exception error, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.state = state;
        this.error = error;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BelraTraVideoPlugin.failWithError(plugin, state, error);
                return;
            }
            default: {
                BelraTraVideoPlugin.failUnreadable(plugin, state, error);
            }
        }
        
    }
}

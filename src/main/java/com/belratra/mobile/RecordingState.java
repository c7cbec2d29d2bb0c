/*
 * Per-recording record for the video tasks: the call and input file are fixed, while the flags and
 * output file stay mutable.
 */
package com.belratra.mobile;

import com.getcapacitor.PluginCall;

import java.io.File;

public final class RecordingState {
    public final PluginCall call;
    public final File file;
    public boolean failed;
    public boolean finished;
    public File outputFile;
    
    public RecordingState(PluginCall call, File file) {
        this.call = call;
        this.file = file;
    }
}

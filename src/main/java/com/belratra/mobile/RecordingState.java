package com.belratra.mobile;

import com.getcapacitor.b0_2;

import java.io.File;

/**
 * call and file are fixed at construction; the flags and outputFile stay mutable and start false
 * or null.
 */
public final class RecordingState {
    public final b0_2 call;
    public final File file;
    public boolean failed;
    public boolean finished;
    public File outputFile;
    
    public RecordingState(b0_2 call, File file) {
        this.call = call;
        this.file = file;
    }
}

package com.belratra.mobile;

import android.net.Uri;

/** A video job's request: the video it reads. */
public final class RecordingRequest {
    public Uri source;
}

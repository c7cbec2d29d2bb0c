/*
 * Plain mutable holder for output video parameters, with no defaults and no validation.
 */
package com.belratra.mobile;

public final class VideoSettings {
    public long bitRate;
    public long durationMillis;
    public int frameRate;
    public int height;
    public long maxFileSize;
    public String mimeType;
    public int width;
}

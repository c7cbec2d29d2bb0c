// Stand-in for Media3's EditedMediaItem.
package transform;

public class EditedItem {
    /**
     * Unlike Media3's EditedMediaItem.Builder, this builder has only public fields, with no
     * setters or build().
     */
    public static class Builder {
        public MediaClip mediaItem;
        public boolean removeAudio;
        public boolean removeVideo;
        public long durationUs;
        public int frameRate;
        public Object effects;
    }

    public final MediaClip mediaItem;
    public final boolean removeAudio;
    public final boolean removeVideo;
    public final long durationUs;
    public final int frameRate;
    public final Object effects;

    public EditedItem(MediaClip mediaItem, boolean removeAudio, boolean removeVideo, long durationUs, int frameRate, Object effects) {
        this.mediaItem = mediaItem;
        this.removeAudio = removeAudio;
        this.removeVideo = removeVideo;
        this.durationUs = durationUs;
        this.frameRate = frameRate;
        this.effects = effects;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.mediaItem = mediaItem;
        builder.removeAudio = removeAudio;
        builder.removeVideo = removeVideo;
        builder.durationUs = durationUs;
        builder.frameRate = frameRate;
        builder.effects = effects;
        return builder;
    }
}

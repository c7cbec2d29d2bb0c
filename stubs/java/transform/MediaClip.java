// Stand-in for Media3's MediaItem: its clipping and a builder.
package transform;

import media.ClippingSettings;

public class MediaClip {
    public static class Builder {
        public ClippingSettings.Builder clippingBuilder = new ClippingSettings.Builder();

        public MediaClip build() {
            return new MediaClip(new ClippingSettings(clippingBuilder));
        }
    }

    public final ClippingSettings clipping;

    public MediaClip(ClippingSettings clipping) {
        this.clipping = clipping;
    }

    /**
     * Unlike Media3's buildUpon, this carries over only the clipping settings.
     */
    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.clippingBuilder = clipping.buildUpon();
        return builder;
    }
}

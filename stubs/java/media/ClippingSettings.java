// Stand-in for Media3's MediaItem.ClippingConfiguration.
package media;

public class ClippingSettings {
    public static class Builder {
        /**
         * Unlike Media3's setStartPositionMs, nothing checks that this value is non-negative.
         */
        public long startPositionMs;
    }

    public final long startPositionMs;

    public ClippingSettings(Builder builder) {
        this.startPositionMs = builder.startPositionMs;
    }

    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.startPositionMs = startPositionMs;
        return builder;
    }
}

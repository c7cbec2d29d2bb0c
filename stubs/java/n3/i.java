// Stand-in for Media3's DefaultTrackSelector.Parameters.
package n3;

/**
 * Only two flags are kept, while Media3's DefaultTrackSelector.Parameters carries many more.
 */
public final class i {
    public final boolean forceHighestSupportedBitrate;
    public final boolean exceedRendererCapabilities;

    public i(h_2 builder) {
        forceHighestSupportedBitrate = builder.r;
        exceedRendererCapabilities = builder.y;
    }
}

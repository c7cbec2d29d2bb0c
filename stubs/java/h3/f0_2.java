// Stand-in for Media3 Transformer's ExoPlayerAssetLoader: keeps what it was built with; media codecs cannot run here.
package h3;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.os.Looper;

public final class f0_2 implements z4.d_2 {
    public final Context context;
    public final z4.a0_2 editedMediaItem;
    public final m3.o_2 mediaSourceFactory;
    public final z4.k_2 decoderFactory;
    public final int hdrMode;
    public final Looper looper;
    public final z4.c_2 listener;
    public final d3.y_2 clock;
    public final n3.c_2 trackSelector;
    public final LogSessionId logSessionId;

    /**
     * Unlike Media3, which builds an ExoPlayer here, this only stores its arguments.
     */
    public f0_2(Context context, z4.a0_2 editedMediaItem, m3.o_2 mediaSourceFactory, z4.k_2 decoderFactory, int hdrMode,
            Looper looper, z4.c_2 listener, d3.y_2 clock, n3.c_2 trackSelector, LogSessionId logSessionId) {
        this.context = context;
        this.editedMediaItem = editedMediaItem;
        this.mediaSourceFactory = mediaSourceFactory;
        this.decoderFactory = decoderFactory;
        this.hdrMode = hdrMode;
        this.looper = looper;
        this.listener = listener;
        this.clock = clock;
        this.trackSelector = trackSelector;
        this.logSessionId = logSessionId;
    }
}

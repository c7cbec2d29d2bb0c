// Stand-in for the video transcoder (Media3 Transformer with its codecs and GL renderer, a device that can't
// run here): it writes the requested output file from the input by copying the input's bytes, on its own
// thread, and reports the finished file or the error to its listener. Nothing is re-encoded: the settings
// it was given are logged.
package transcoder;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.belratra.mobile.VideoSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoTranscoder {
    public interface Listener {
        void onCompleted(File output);

        void onError(Exception error);
    }

    private final Context context;
    private final Listener listener;

    public VideoTranscoder(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(Uri input, File output, VideoSettings settings) {
        Log.d("VideoTranscoder", "Copying " + input + " as is (settings " + settings.width + "x" + settings.height + ", "
                + settings.bitRate + " b/s, " + settings.frameRate + " fps)");
        new Thread(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(input)) {
                if (in == null) throw new IOException("Cannot open " + input);
                try (OutputStream out = new FileOutputStream(output)) {
                    byte[] buf = new byte[65536];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                }
            } catch (Exception e) {
                output.delete();
                listener.onError(e);
                return;
            }
            listener.onCompleted(output);
        }, "VideoTranscoder").start();
    }
}

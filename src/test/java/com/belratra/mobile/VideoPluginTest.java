/*
 * Runs the BelraTraVideo plugin's transcode method through a Robolectric-hosted Capacitor bridge,
 * with probe results and probe failures scripted through ShadowMediaMetadataRetriever. Before each
 * test, setUp writes a 1000-byte file into the cache directory, which gives the size checks a
 * known input. Each test first registers a duration or an exception for a file's DataSource. It
 * then calls transcode and checks either the resolved path, size and duration, or the exact
 * rejection message.
 */
package com.belratra.mobile;

import static com.belratra.mobile.PluginTestHost.call;
import static org.junit.Assert.*;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginTest {
    private Bridge bridge;
    private Uri video;

    @Before public void setUp() throws Exception {
        bridge = PluginTestHost.start(new Intent(), BelraTraVideoPlugin.class);
        File input = new File(bridge.getContext().getCacheDir(), "in.mp4");
        // The file holds 1000 zero bytes, and the expected size of 1000 and the 999-byte limit
        // below are both set against this length.
        Files.write(input.toPath(), new byte[1000]);
        video = Uri.fromFile(input);
    }

    /**
     * The shadow looks up registered metadata and exceptions by DataSource, so this builds that
     * key for a URI from the bridge's context.
     */
    private DataSource source(Uri uri) {
        return DataSource.toDataSource(bridge.getContext(), uri);
    }

    private PluginCall transcode(Uri uri, long maxFileSize) {
        return call(bridge, "BelraTraVideo", "transcode", new JSObject().put("uri", uri.toString()).put("maxFileSize", maxFileSize));
    }

    @Test public void readableVideoComesBackAsAFileWithSizeAndDuration() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(source(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "4200");
        JSObject result = call(bridge, "BelraTraVideo", "transcode", new JSObject().put("uri", video.toString())
                .put("width", 640).put("height", 360).put("bitRate", 800000).put("frameRate", 24)).getResult();
        // The first VideoTranscoder log line must end with the requested width, height, bit rate
        // and frame rate, which proves the four options reach the transcoder.
        assertTrue(ShadowLog.getLogsForTag("VideoTranscoder").get(0).msg.endsWith("(settings 640x360, 800000 b/s, 24 fps)"));
        // The size equals the 1000-byte input, and the duration is the 4200 ms registered above;
        // the file length check confirms that a real file exists at the returned path.
        assertEquals(1000, result.getLong("size"));
        assertEquals(4200, result.getLong("duration"));
        assertEquals(1000, new File(result.getString("path")).length());
    }

    @Test public void unreadableVideoAndFailedTranscodeRejectWithTheirMessages() {
        // A probe that throws rejects with the fixed read message, so the caller never sees the
        // underlying exception text.
        ShadowMediaMetadataRetriever.addException(source(video), new IllegalArgumentException("bad"));
        assertEquals("Unable to read the video", transcode(video, 0).errorMessage);
        // The missing file has a registered duration, so probing succeeds, and the failure comes
        // from transcoding a file that does not exist, reported with the transcoding-failed
        // prefix.
        Uri missing = Uri.fromFile(new File(bridge.getContext().getCacheDir(), "missing.mp4"));
        ShadowMediaMetadataRetriever.addMetadata(source(missing), MediaMetadataRetriever.METADATA_KEY_DURATION, "10");
        assertTrue(transcode(missing, 0).errorMessage.startsWith("Video transcoding failed: "));
    }

    @Test public void outputOverMaxFileSizeRejects() {
        ShadowMediaMetadataRetriever.addMetadata(source(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "10");
        // The output is 1000 bytes against a 999-byte limit, so the call rejects, and the message
        // quotes the limit rather than the actual size.
        assertEquals("Transcoded video is larger than 999 bytes", transcode(video, 999).errorMessage);
    }

    @Test public void failedProbeIsRetriedBeforeGivingUp() throws Exception {
        ShadowMediaMetadataRetriever.addException(source(video), new IllegalArgumentException("busy"));
        // callPluginMethod returns without waiting, so the first probe hits the exception. After
        // half of PROBE_RETRY_MS, the shadow is reset and given a duration, so the retry probe
        // succeeds and resolves with 10.
        PluginCall call = bridge.callPluginMethod("BelraTraVideo", "transcode", new JSObject().put("uri", video.toString()));
        Thread.sleep(BelraTraVideoPlugin.PROBE_RETRY_MS / 2);
        ShadowMediaMetadataRetriever.reset();
        ShadowMediaMetadataRetriever.addMetadata(source(video), MediaMetadataRetriever.METADATA_KEY_DURATION, "10");
        assertEquals(10, PluginTestHost.await(call).getResult().getLong("duration"));
    }
}

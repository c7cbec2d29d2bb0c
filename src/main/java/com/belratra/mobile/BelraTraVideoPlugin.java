package com.belratra.mobile;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.callbacks.DispatchRunnable;
import app.task.MultiTaskRunnable;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import transcoder.VideoTranscoder;

/**
 * Transcodes a video to the given settings, one job at a time: probe the input's duration (retried a few
 * times), transcode it into the cache, then resolve with the output's path, size and duration. The
 * scheduled check polls the running job and completes it once its output is in place.
 */
@CapacitorPlugin(name = "BelraTraVideo")
public class BelraTraVideoPlugin extends Plugin {
    private static final String TAG = "BelraTraVideo";
    static final int PROBE_ATTEMPTS = 3;
    static final long PROBE_RETRY_MS = 500;
    static final long CHECK_INTERVAL_MS = 250;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordingState job;
    private RecordingRequest request;
    private VideoSettings settings;
    private volatile long durationMs;

    @PluginMethod
    public void transcode(PluginCall call) {
        String uri = call.getString("uri");
        if (uri == null || uri.isEmpty()) {
            call.reject("uri is required");
            return;
        }
        if (job != null && !job.finished && !job.failed) {
            call.reject("A video is already being processed");
            return;
        }
        VideoSettings s = new VideoSettings();
        s.bitRate = call.getLong("bitRate", 2000000L);
        s.frameRate = call.getInt("frameRate", 30);
        s.width = call.getInt("width", 0);
        s.height = call.getInt("height", 0);
        s.maxFileSize = call.getLong("maxFileSize", 0L);
        s.mimeType = call.getString("mimeType", "video/avc");
        s.durationMillis = call.getLong("maxDuration", 0L);
        settings = s;
        request = new RecordingRequest();
        request.source = Uri.parse(uri);
        job = new RecordingState(call, new File(getContext().getCacheDir(), "video-" + System.currentTimeMillis() + ".mp4"));
        worker.execute(new RetryableTask(this, request.source, job, 0));
    }

    /** Reads the input's duration on the worker; a failed read is retried until PROBE_ATTEMPTS. */
    public static void probeDuration(BelraTraVideoPlugin plugin, Uri source, RecordingState state, int attempt) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration;
        try {
            retriever.setDataSource(plugin.getContext(), source);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value == null) throw new IOException("No duration in " + source);
            duration = Long.parseLong(value);
        } catch (Exception e) {
            if (attempt + 1 < PROBE_ATTEMPTS) {
                plugin.worker.schedule(new RetryableTask(plugin, source, state, attempt + 1), PROBE_RETRY_MS, TimeUnit.MILLISECONDS);
            } else {
                plugin.main.post(new VideoCallbackTask(plugin, state, e, 1));
            }
            return;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        VideoSettings s = plugin.settings;
        if (s.durationMillis > 0 && duration > s.durationMillis) {
            plugin.main.post(new VideoCallbackTask(plugin, state, new IllegalArgumentException("Video is longer than " + s.durationMillis + " ms"), 0));
            return;
        }
        plugin.durationMs = duration;
        plugin.main.post(new MultiTaskRunnable(plugin, state, source, s, 6));
    }

    /** Starts the transcoder on the main thread and the scheduled check that completes the job. */
    public static void runTranscode(BelraTraVideoPlugin plugin, RecordingState state, Uri source, VideoSettings settings) {
        final RecordingRequest request = plugin.request;
        final long startedAt = SystemClock.elapsedRealtime();
        VideoTranscoder transcoder = new VideoTranscoder(plugin.getContext(), new VideoTranscoder.Listener() {
            @Override
            public void onCompleted(File output) {
                plugin.main.post(new CaptureTask(request, state, output, settings, startedAt, 0));
            }

            @Override
            public void onError(Exception error) {
                plugin.main.post(new VideoCallbackTask(plugin, state, error, 0));
            }
        });
        transcoder.start(source, state.file, settings);
        plugin.main.postDelayed(new DispatchRunnable(plugin, 13), CHECK_INTERVAL_MS);
    }

    /** The transcoder is done: the output is kept when it fits maxFileSize, for the scheduled check to deliver. */
    public static void finishTranscode(long startedAt, RecordingState state, VideoSettings settings, Uri source, File output) {
        if (state.failed || state.finished) return;
        Log.d(TAG, "Transcoded " + source + " in " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        if (settings.maxFileSize > 0 && output.length() > settings.maxFileSize) {
            state.failed = true;
            output.delete();
            state.call.reject("Transcoded video is larger than " + settings.maxFileSize + " bytes");
            return;
        }
        state.outputFile = output;
    }

    /** Scheduled check of the running job: completes it once its output is in place, else checks again later. */
    public static void onScheduledRun(BelraTraVideoPlugin plugin) {
        if (plugin == null || plugin.job == null) return;
        RecordingState state = plugin.job;
        if (state.failed || state.finished) return;
        if (state.outputFile == null) {
            plugin.main.postDelayed(new DispatchRunnable(plugin, 13), CHECK_INTERVAL_MS);
            return;
        }
        File file = state.outputFile;
        JSObject result = new JSObject();
        result.put("path", file.getAbsolutePath());
        result.put("size", file.length());
        result.put("duration", plugin.durationMs);
        result.put("mimeType", plugin.settings.mimeType);
        plugin.main.post(new MultiTaskRunnable(plugin, state, file, result, 5));
    }

    public static void completeJob(BelraTraVideoPlugin plugin, RecordingState state, File file, JSObject result) {
        if (state.failed || state.finished) return;
        state.finished = true;
        state.call.resolve(result);
    }

    public static void failWithError(BelraTraVideoPlugin plugin, RecordingState state, Exception error) {
        if (state.failed || state.finished) return;
        state.failed = true;
        state.file.delete();
        state.call.reject("Video transcoding failed: " + error.getMessage(), error);
    }

    public static void failUnreadable(BelraTraVideoPlugin plugin, RecordingState state, Exception error) {
        if (state.failed || state.finished) return;
        state.failed = true;
        state.call.reject("Unable to read the video", error);
    }
}

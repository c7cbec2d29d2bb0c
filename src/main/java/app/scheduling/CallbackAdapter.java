/*
 * One adapter object stands in for many callback interfaces: each interface method casts target to
 * the type it needs, and kind picks the branch in consume and attach. A target of the wrong type
 * for the method called fails with ClassCastException. The attach branches hand the Resolver to a
 * component, either by scheduling work on an executor or by storing it for later completion, and
 * return a descriptive label.
 */
package app.scheduling;

import app.callbacks.AvailabilityFetcher;
import app.callbacks.ImageReference;
import app.callbacks.Logger;
import app.purchases.actions.ActionHandler;

import com.belratra.mobile.MobileEvent;

import com.capacitorjs.plugins.geolocation.GeolocationPlugin;

import mediautil.ErrorCallback;
import mediautil.FrameCallback;
import mediautil.RangeUtils;
import mediautil.TimingInfo;

import db.IdentityStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.dispatch.CameraCaptureSession2;
import app.dispatch.SessionCallback;

import zsl.ZslControlTarget;

import java.util.concurrent.Executor;

import query.QueryFilter;

import transport.MediaItem;
import transport.RequestHandler;

import playback.Callbacks;

import frames.FrameRateConfig;
import frames.FrameSync;
import frames.Stoppable;

import session.CameraCallbackHolder;
import session.SessionConfigRunner;

import storage.TaskQueue;

import preview.TextureViewState;

import supplier.ValueSupplier;

import v4.CameraInfo;

import pipeline.ConfigFactory;
import pipeline.ResultConsumer;
import pipeline.ResultItem;

import futures.Resolver;
import futures.ResolverCallback;

import camera.DispatchRunnable;

public final class CallbackAdapter implements ValueSupplier, ResolverCallback, SessionCallback, ActivityResultCallback<Object>, Callbacks, Stoppable, ErrorCallback, FrameCallback {
    // Selects which of the callback behaviours this instance provides.
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public long timeToIndex(long time) {
        FrameRateConfig config = (FrameRateConfig) this.target;
        // Scales time by sampleRate over one million, i.e. microseconds to samples when the rate
        // is per second, then clamps to the last index; e.g. time 500000 at rate 44100 gives
        // 22050, clamped to 999 when sampleCount is 1000.
        return RangeUtils.constrain((time * config.sampleRate) / 1000000L, 0L, config.sampleCount - 1L);
    }

    @Override
    public void accept(Object obj) {
        ((ResultConsumer) this.target).deliver((ResultItem) obj);
    }

    @Override
    public void onImageAvailable(CameraCaptureSession2 session) {
        ZslControlTarget zslControl = (ZslControlTarget) this.target;
        // getClass only forces a NullPointerException here when target is null.
        zslControl.getClass();
        try {
            ImageReference image = session.acquireLatestImage();
            // A null image means none is ready, so nothing is offered.
            if (image != null) {
                ((RequestHandler) zslControl.imageHandler).offer(image);
            }
        } catch (IllegalStateException e) {
            // The IllegalStateException is logged and dropped, so this callback does not throw it.
            Logger.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
        }
    }

    @Override
    public void consume(long time, TimingInfo timing) {
        switch (this.kind) {
            // Kind 7 uses syncFrame; every other kind falls through to syncAllFrames, both against
            // the target's outputs.
            case 7:
                FrameSync.syncFrame(time, timing, ((CameraInfo) this.target).outputs);
                return;
            default:
                FrameSync.syncAllFrames(time, timing, ((CameraInfo) this.target).outputs);
                return;
        }
    }

    @Override
    public Object attach(Resolver resolver) {
        switch (this.kind) {
            case 1:
                SessionConfigRunner runner = (SessionConfigRunner) this.target;
                // The resolver goes to a runnable on the runner's executor, so the label may be
                // returned before that work starts.
                runner.executor.execute(new DispatchRunnable(10, runner, resolver));
                return "updateSessionConfigAsync";
            case 3:
                AvailabilityFetcher fetcher = (AvailabilityFetcher) this.target;
                ((Executor) fetcher.executor).execute(new DispatchRunnable(15, fetcher, resolver));
                return "FetchData for CameraAvailability";
            case 6:
                ((TextureViewState) this.target).frameCompleter.set(resolver);
                return "textureViewImpl_waitForNextFrame";
            default:
                CameraCallbackHolder holder = (CameraCallbackHolder) this.target;
                holder.completer = resolver;
                return "RequestCompleteListener[" + holder + "]";
        }
    }

    @Override
    public Object get() {
        IdentityStore identityStore = (IdentityStore) this.target;
        // Each item from running QueryFilter(29) against the store is scheduled with arguments 1
        // and false, and null is returned as the supplied value.
        for (MediaItem mediaItem : (Iterable<MediaItem>) ((TaskQueue) identityStore.store).execute(new QueryFilter(29))) {
            ((RequestHandler) identityStore.handler).schedule(mediaItem, 1, false);
        }
        return null;
    }

    @Override
    public void invoke(Object obj) {
        ActionHandler actionHandler = (ActionHandler) this.target;
        MobileEvent event = (MobileEvent) obj;
        // Both calls only null-check their operands; no other work is done with the event.
        actionHandler.getClass();
        event.getClass();
    }

    @Override
    public void onActivityResult(Object obj) {
        GeolocationPlugin.onLocationSettingsResult((GeolocationPlugin) this.target, (ActivityResult) obj);
    }

    public CallbackAdapter(ActionHandler actionHandler, ConfigFactory configFactory) {
        // configFactory is not stored; this constructor only fixes kind at 12 and sets the target.
        this.kind = 12;
        this.target = actionHandler;
    }
}

/*
 * Exercises DispatchRunnable, which takes an int kind, a target and an argument and runs the step
 * that kind selects. It also covers the surface processors and the camera list fetcher. Executors
 * are Runnable::run, so posted work runs inline and each check can follow its call directly.
 * Targets include capture callbacks, a Filesystem plugin download, a job service and Transformer
 * exports. Framework objects that cannot simply be constructed are built or filled in through
 * Robolectric shadows and ReflectionHelpers.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.util.ArrayMap;
import android.util.Size;
import android.view.Surface;
import org.robolectric.RuntimeEnvironment;
import app.callbacks.AvailabilityFetcher;
import cameraaccess.CameraAccessError;
import cameraaccess.CameraManagerWrapper;
import camerautil.CaptureCallback;
import capture.ResultListener;
import com.google.common.collect.ImmutableList;
import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.util.concurrent.ListenableFuture;
import concurrent.Completer;
import config.TagBundle;
import core.CameraListException;
import core.SurfaceRequest;
import effects.DualSurfaceProcessor;
import futures.ResolvableFuture;
import kotlin.Triple;
import mediautil.EventDispatcher;
import refs.ValueRef;
import session.SessionConfigRunner;
import support.ListenerBridge;
import transform.ExportResult;
import transform.PendingStart;
import transform.TransformerSession;
import transport.RequestHandler;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowTotalCaptureResult;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void surfaceProcessorRegistersAndReleasesInputAndOutputSurfaces() {
        // Runnable::run executes submitted work on the calling thread, so each registration is
        // visible as soon as the call returns.
        SurfaceProcessor processor = new SurfaceProcessor(Runnable::run);
        SurfaceRequest request = new SurfaceRequest(new Size(640, 480), true);
        processor.onInputSurface(request);
        // Registering an input records its size as the transformation info; releasing the request
        // drops the count back to 0.
        assertEquals(1, processor.inputSurfaceCount);
        assertEquals(new Size(640, 480), processor.transformationInfo);
        request.release();
        assertEquals(0, processor.inputSurfaceCount);

        Surface surface = new Surface(new SurfaceTexture(5));
        SurfaceOutput output = new SurfaceOutput(surface);
        processor.onOutputSurface(output);
        assertSame(surface, processor.outputSurfaces.get(output));
        // An output surface is kept both in the processor's map, keyed by the SurfaceOutput, and
        // in the renderer's list.
        assertEquals(List.of(surface), processor.renderer.outputSurfaces);
        output.requestClose();
        assertTrue(output.closed);
        // requestClose marks the output closed and removes it from both places.
        assertTrue(processor.outputSurfaces.isEmpty() && processor.renderer.outputSurfaces.isEmpty());

        DualSurfaceProcessor dual = new DualSurfaceProcessor(Runnable::run);
        dual.onInputSurface(new SurfaceRequest(new Size(10, 10), true));
        // The dual processor takes one request flagged true and one flagged false, ending with two
        // inputs and both textures set.
        dual.onInputSurface(new SurfaceRequest(new Size(10, 10), false));
        assertEquals(2, dual.inputSurfaceCount);
        assertTrue(dual.primaryTexture != null && dual.secondaryTexture != null);
    }

    @Test
    public void cameraListRefreshGivesIdentifiersOrTheError() throws Exception {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The shadow camera manager reports cameras 0 and 1, and the fetcher turns each into one
        // identifier.
        shadowOf(manager).addCamera("0", characteristics);
        shadowOf(manager).addCamera("1", characteristics);
        AvailabilityFetcher fetcher = new AvailabilityFetcher(new CameraManagerWrapper(manager), (Executor) Runnable::run);
        List<?> cameras = (List<?>) fetcher.fetchData().get();
        assertEquals("[CameraIdentifier{cameraIds=0}, CameraIdentifier{cameraIds=1}]", cameras.toString());
        // The fetched list is also cached on the fetcher.
        assertSame(cameras, fetcher.cameras);

        // A failing ID list makes the future fail with a CameraListException as its cause.
        CameraManagerWrapper failing = new CameraManagerWrapper(manager) {
            @Override public String[] getCameraIdList() throws CameraAccessError {
                throw new CameraAccessError(new RuntimeException("disconnected"));
            }
        };
        AvailabilityFetcher broken = new AvailabilityFetcher(failing, (Executor) Runnable::run);
        ListenableFuture<Object> future = broken.fetchData();
        ExecutionException error = assertThrows(ExecutionException.class, future::get);
        assertTrue(error.getCause() instanceof CameraListException);
        // On failure nothing is cached, and the same exception is kept as the fetcher's error.
        assertNull(broken.cameras);
        assertSame(error.getCause(), broken.error);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void captureCallbacksAreRemovedAndResultsDispatched() throws Exception {
        SessionConfigRunner controller = new SessionConfigRunner(Runnable::run);
        // The registry is filled directly with a callback and its executor so kind 9 has something
        // to remove.
        CaptureCallback callback = new CaptureCallback();
        ((HashSet<Object>) controller.callbackRegistry.callbacks).add(callback);
        ((ArrayMap<Object, Object>) controller.callbackRegistry.executors).put(callback, (Runnable) () -> {});
        // Kind 9 removes the callback from both the set and the executor map.
        new DispatchRunnable(9, controller, callback).run();
        assertTrue(((HashSet<Object>) controller.callbackRegistry.callbacks).isEmpty());
        assertTrue(((ArrayMap<Object, Object>) controller.callbackRegistry.executors).isEmpty());

        ResolvableFuture update = new ResolvableFuture();
        // Kind 10 ties update to the controller; it stays pending until a matching result is
        // dispatched.
        new DispatchRunnable(10, controller, new Completer(update)).run();
        ResultListener waiting = new ResultListener();
        HashSet<ResultListener> listeners = (HashSet<ResultListener>) controller.resultListeners.listeners;
        listeners.add(waiting);
        assertFalse(update.isDone());
        // Only a result from a request tagged with the update's session id completes it.
        new DispatchRunnable(11, controller.resultListeners, ShadowTotalCaptureResult.newTotalCaptureResult()).run();
        assertFalse(update.isDone());
        // ReflectionHelpers builds a CaptureRequest and sets its user tag. Since this tagged
        // result completes update, 1L is the id it waits for.
        CaptureRequest request = ReflectionHelpers.callConstructor(CaptureRequest.class);
        ReflectionHelpers.setField(request, "mUserTag", new TagBundle(Map.of("CameraControlSessionUpdateId", 1L)));
        TotalCaptureResult tagged = ShadowTotalCaptureResult.newTotalCaptureResult();
        ReflectionHelpers.setField(CaptureResult.class, tagged, "mRequest", request);
        // Kind 11 on the result listeners completes the update; the finished listener is dropped
        // while waiting stays.
        new DispatchRunnable(11, controller.resultListeners, tagged).run();
        assertTrue(update.isDone());
        assertEquals(List.of(waiting), new ArrayList<>(listeners));
    }

    @Test
    public void downloadAnswersSuccessWithMediaScanOrFailure() {
        FilesystemPlugin plugin = new FilesystemPlugin() {
            @Override public Context getContext() { return context; }
        };
        PluginCall call = new PluginCall("Filesystem", "downloadFile", "1", new JSObject());
        JSObject result = new JSObject().put("path", "/sdcard/Documents/a.pdf");
        // Kind 6 resolves the call with the result and passes its path to the media scanner.
        new DispatchRunnable(6, new RequestHandler(plugin, "DOCUMENTS", call), result).run();
        assertSame(result, call.results.get(0));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/Documents/a.pdf"));

        PluginCall failed = new PluginCall("Filesystem", "downloadFile", "2", new JSObject());
        // Kind 7 rejects the call with the exception's message after a fixed prefix.
        new DispatchRunnable(7, new RequestHandler(plugin, null, failed), new RuntimeException("timeout")).run();
        assertEquals("Error downloading file: timeout", failed.errorMessage);
    }

    @Test
    public void jobIsFinishedWithoutReschedule() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // Kind 8 finishes the job and asks for no reschedule.
        new DispatchRunnable(8, service, Shadow.newInstanceOf(android.app.job.JobParameters.class)).run();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void transformerCompletionReportsAndStartsTheNextExport() {
        EventDispatcher dispatcher = new EventDispatcher();
        List<Object> completed = new ArrayList<>();
        // The listener is a lambda cast to TransformerListener that records every result it is
        // given.
        dispatcher.listeners.add((transform.TransformerListener) (composition, result) -> completed.add(result));
        ExportResult export = new ExportResult();
        // Kind 20 passes the export result on to the dispatcher's listeners.
        new DispatchRunnable(20, new ListenerBridge(dispatcher, "composition"), export).run();
        assertEquals(List.of(export), completed);

        TransformerSession session = new TransformerSession(new TransformerSession.Composition(new ArrayList<>()));
        session.details.audioEncoderName = "aac";
        // At state 6 with a pending result, kind 99 clears the result and starts the next export.
        session.state = 6;
        session.pendingResult = export;
        ImmutableList.Builder<Object> items = ImmutableList.builder().add("item");
        // The triple's third element becomes the video encoder name and the earlier audio name is
        // kept. The status is set to 1 and the items land in the details' builder.
        new DispatchRunnable(99, new PendingStart(new ValueRef(session), new Triple<>(null, null, "h264")), items).run();
        assertNull(session.pendingResult);
        assertEquals("aac", session.details.audioEncoderName);
        assertEquals("h264", session.details.videoEncoderName);
        assertEquals(1, session.details.status);
        assertEquals(List.of("item"), ((ImmutableList.Builder<?>) session.details.itemsBuilder).build());
        assertEquals(1, session.exportsStarted);

        // Remuxed video done: the rest is exported again from the clip's start.
        media.ClippingSettings.Builder clipping = new media.ClippingSettings.Builder();
        // The clip starts at 1500 ms, and this start must survive into the rebuilt composition.
        clipping.startPositionMs = 1500;
        transform.EditedItem item = new transform.EditedItem(new transform.MediaClip(new media.ClippingSettings(clipping)), false, false, 0, 30, null);
        session = new TransformerSession(new TransformerSession.Composition(List.of(new transform.ItemSequence(ImmutableList.of(item)))));
        session.internal = new transform.TransformerInternal();
        session.internal.state = 1;
        session.state = 1;
        // With both states at 1, kind 99 rebuilds the composition, moves the session to state 2
        // and starts one export.
        new DispatchRunnable(99, new PendingStart(new ValueRef(session), new Triple<>(null, null, null)), ImmutableList.builder()).run();
        transform.EditedItem rest = (transform.EditedItem) ((transform.ItemSequence) session.composition.sequences.get(0)).items.get(0);
        assertEquals(1500, rest.mediaItem.clipping.startPositionMs);
        assertEquals(2, session.state);
        assertEquals(1, session.exportsStarted);
        // A second run moves to state 3 and starts a second export.
        new DispatchRunnable(99, new PendingStart(new ValueRef(session), new Triple<>(null, null, null)), ImmutableList.builder()).run();
        assertEquals(3, session.state);
        assertEquals(2, session.exportsStarted);
    }
}

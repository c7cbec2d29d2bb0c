/*
 * Packs many small callbacks into one Runnable: the constructor stores an integer case and two
 * untyped values, and run casts those values to the types that case expects before acting on them.
 * Cases 0 and 4 attach an output surface to a single-input or dual-input processor, and cases 1
 * and 3 build an input SurfaceTexture and Surface for a surface request. Other cases finish plugin
 * calls, drop or notify camera callbacks and listeners, refresh the camera list, and release
 * surfaces, pipelines and writers. Any other type value feeds encoder names and items into a
 * transformer session and then moves that session to its next step.
 */
package camera

import android.app.job.JobParameters
import android.app.job.JobService
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageWriter
import android.media.MediaScannerConnection
import android.util.ArrayMap
import android.util.Log
import android.view.Surface

import cameraaccess.CameraAccessError
import cameraaccess.CameraManagerWrapper

import camerautil.CaptureCallback
import camerautil.SessionConfig
import camerautil.SessionConfigListener
import camerautil.UseCaseInfo

import session.SessionConfigRunner as CameraController
import capture.CameraImpl
import capture.ResultListener
import capture.ResultListenerSet
import capture.SessionResolver

import com.google.common.collect.ImmutableList

import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import concurrent.Completer as ResultCompleter

import app.callbacks.CameraIdentifier
import core.CameraListException
import app.callbacks.AvailabilityFetcher as CameraPresenceSource
import core.ImagePipeline
import app.callbacks.DispatchAdapter as MultiCallback
import core.OutputEvent
import core.SurfaceRequest

import effects.DualInputReleaser
import effects.DualSurfaceProcessor

import events.ResultEvent

import futureadapter.FutureAdapter

import futures.FutureChains as FutureChain

import gl.GlChecks

import transport.RequestHandler as ValueHolder

import io.capawesome.capacitorjs.plugins.mlkit.barcodescanning.BarcodeScannerPlugin


import media.ClippingSettings

import mediautil.Checks
import mediautil.EventDispatcher
import mediautil.TimeUtil

import preview.PreviewController
import preview.SurfaceProvider

import processing.OutputSurfaceCallback

import refs.ValueRef

import support.ListenerBridge

import transform.BitmapReceiver
import transform.EditedItem
import transform.ExportResult
import transform.ItemSequence
import transform.PendingStart
import transform.TransformerInternal
import transform.TransformerSession

import app.bridge.BarcodeResultAdapter as OverlayHandle

import util.ValueConsumer

import v4.ViewHost

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several small tasks, chosen by [type], on the two values it was created with.
 */
class DispatchRunnable(
    val type: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /**
     * Puts the reference in first and the output in second, which is the order case 2 reads them
     * back; code that calls the primary constructor with type 2 must use the same order.
     */
    constructor(output: SurfaceOutput, reference: AtomicReference<*>) : this(2, reference, output)

    /**
     * Every branch reads first and second through unchecked casts, so the caller must pair each
     * type value with arguments of the matching classes, or run fails with a ClassCastException.
     */
    override fun run() {
        when (type) {
            0 -> {
                val processor = first as SurfaceProcessor
                val output = second as SurfaceOutput
                // The output gets an OutputSurfaceCallback built with 1, this processor and the
                // output; the surface it returns is registered with the renderer and stored in
                // outputSurfaces under that output, so a later lookup by output finds the
                // registered surface.
                val surface = output.getSurface(processor.executor, OutputSurfaceCallback(1, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }

            1 -> {
                val processor = first as SurfaceProcessor
                val request = second as SurfaceRequest
                // The input counter is increased before the renderer checks and the texture setup
                // below run.
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                // Both checks look at the renderer's initialized flag and GL thread before a
                // SurfaceTexture is built on the renderer's external texture id.
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                val texture = SurfaceTexture(renderer.externalTextureId)
                val resolution = request.resolution
                // Sizes the texture's buffers to the requested resolution, e.g. a 1920x1080
                // request gives 1920x1080 buffers to whoever draws into the surface.
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val executor = processor.executor
                // Transformation updates for this request arrive on the processor's executor
                // through a MultiCallback built with 17, the processor and the request.
                request.addTransformationListener(executor, MultiCallback(17, processor, request))
                // Hands the new surface to the requester; the InputSurfaceReleaser passed as the
                // result callback holds the processor, request, texture and surface and runs on
                // the processor's executor.
                request.provideSurface(surface, executor, InputSurfaceReleaser(processor, request, texture, surface))
                // The processor itself is the frame listener, and its handler decides which thread
                // the frame events arrive on.
                texture.setOnFrameAvailableListener(processor, processor.handler)
            }

            2 -> {
                // The consumer is read from the reference when run executes, so whichever consumer
                // the reference holds at that moment receives an OutputEvent wrapping the output.
                val output = second as SurfaceOutput
                ((first as AtomicReference<*>).get() as ValueConsumer<OutputEvent>).accept(OutputEvent(output))
            }

            3 -> {
                val processor = first as DualSurfaceProcessor
                val request = second as SurfaceRequest
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                val isPrimary = request.isPrimary
                val resolution = request.resolution
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                // The request's primary flag picks which of the renderer's two texture ids backs
                // this input, e.g. a primary request uses primaryTextureId and any other uses
                // secondaryTextureId.
                val textureId = if (isPrimary) renderer.primaryTextureId else renderer.secondaryTextureId
                val texture = SurfaceTexture(textureId)
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                // DualInputReleaser gets the processor, texture and surface, but not the request.
                request.provideSurface(surface, processor.executor, DualInputReleaser(processor, texture, surface))
                // Both textures are stored on the processor, but in this branch only the secondary
                // texture gets a frame-available listener; the primary one is kept without a
                // listener.
                if (isPrimary) {
                    processor.primaryTexture = texture
                } else {
                    processor.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(processor, processor.handler)
                }
            }

            4 -> {
                val processor = first as DualSurfaceProcessor
                val output = second as SurfaceOutput
                // Same steps as case 0, but the OutputSurfaceCallback is built with 2 and the dual
                // processor's renderer and map are used.
                val surface = output.getSurface(processor.executor, OutputSurfaceCallback(2, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }

            // Hands the plugin and its pending call to the plugin's static stop-and-resolve
            // helper.
            5 -> BarcodeScannerPlugin.stopScanAndResolve(first as BarcodeScannerPlugin, second as PluginCall)

            6 -> {
                // The holder carries the plugin in first, the directory name in second and the
                // pending call in third; case 7 reads the call from the same third slot.
                val holder = first as ValueHolder
                val result = second as JSObject
                val plugin = holder.first as FilesystemPlugin
                // Media scanning happens only when the plugin has a legacy implementation and the
                // directory is DOCUMENTS or EXTERNAL_STORAGE; a null directory matches neither
                // string and skips the scan.
                if (plugin.legacyImplementation != null) {
                    val directory = holder.second as String?
                    if ("DOCUMENTS" == directory || "EXTERNAL_STORAGE" == directory) {
                        // Asks the media scanner to index the file at the result's path with no
                        // MIME types and no completion listener; the call below is resolved
                        // without waiting for the scan to finish.
                        MediaScannerConnection.scanFile(
                            plugin.context,
                            arrayOf(result.getString("path", null)),
                            null,
                            null
                        )
                    }
                }
                (holder.third as PluginCall).resolve(result)
            }

            7 -> {
                val holder = first as ValueHolder
                // The held call is rejected with a message made by passing the fixed prefix and
                // the error's localized message to a helper, and the exception itself is passed
                // along too.
                val error = second as Exception
                (holder.third as PluginCall).reject(
                    com.google.android.gms.internal.play_billing.a_2.x(
                        "Error downloading file: ",
                        error.localizedMessage
                    ),
                    null,
                    error,
                    null
                )
            }

            8 -> {
                // The false argument to jobFinished tells the scheduler that this job does not
                // need to be rescheduled.
                val service: JobService = first as JobInfoSchedulerService
                val parameters = second as JobParameters
                JobInfoSchedulerService.a
                service.jobFinished(parameters, false)
            }

            9 -> {
                val controller = first as CameraController
                val callback = second as CaptureCallback
                // The callback is removed from both the set and the executor map, so no executor
                // entry is left behind for a callback that is gone; removing a callback that was
                // never added changes neither collection.
                val registry = controller.callbackRegistry
                (registry.callbacks as HashSet<Any?>).remove(callback)
                (registry.executors as ArrayMap<Any?, Any?>).remove(callback)
            }

            10 -> {
                val controller = first as CameraController
                val completer = second as ResultCompleter
                // Builds a SessionResolver from the controller and its current session id, adapts
                // it to a future and hands that future together with the completer to
                // FutureChain.propagate.
                FutureChain.propagate(FutureAdapter.getFuture(SessionResolver(controller, controller.currentSessionId())), completer)
            }

            11 -> {
                val listenerSet = first as ResultListenerSet
                val result = second as TotalCaptureResult
                // Matches are collected first and removed after the loop, because removing from a
                // HashSet while iterating over it would throw ConcurrentModificationException;
                // e.g. three listeners with one match leave two in the set.
                val matched = HashSet<ResultListener>()
                val listeners = listenerSet.listeners as HashSet<ResultListener>
                for (listener in listeners) {
                    if (listener.matches(result)) {
                        matched.add(listener)
                    }
                }
                // removeAll is skipped when nothing matched; each matching listener is dropped
                // after its first matching result, so it is not checked against later results.
                if (!matched.isEmpty()) {
                    listeners.removeAll(matched)
                }
            }

            12 -> (first as SessionConfigListener).onSessionConfig(second as SessionConfig)

            13 -> {
                val surface = first as Surface
                val texture = second as SurfaceTexture
                surface.release()
                texture.release()
            }

            14 -> {
                val camera = first as CameraImpl
                val useCaseName = second as String
                camera.debugLog("Use case $useCaseName INACTIVE", null)
                // Marks the named use case inactive and removes its entry only if it is also
                // detached, so an attached but inactive use case stays in the map; an unknown name
                // leaves the map alone, but the session config is still updated.
                val useCaseInfos = camera.attachState.useCaseInfos as LinkedHashMap<Any?, Any?>
                if (useCaseInfos.containsKey(useCaseName)) {
                    val info = useCaseInfos.get(useCaseName) as UseCaseInfo
                    info.active = false
                    if (!info.attached) {
                        useCaseInfos.remove(useCaseName)
                    }
                }
                camera.updateCaptureSessionConfig()
            }

            15 -> {
                val source = first as CameraPresenceSource
                val completer = second as ResultCompleter
                // On success the source gets the new list with no error and the completer gets the
                // same list; on CameraAccessError the source gets no list and a
                // CameraListException wrapping the error, and the completer fails with that
                // exception.
                try {
                    val ids = (source.cameraManager as CameraManagerWrapper).getCameraIdList()
                    val identifiers = ArrayList<CameraIdentifier>(ids.size)
                    for (id in ids) {
                        // Each camera id becomes one identifier holding a one-element list with
                        // that id and null as its second value, e.g. ids "0" and "1" give two
                        // identifiers.
                        identifiers.add(CameraIdentifier(arrayListOf(id), null))
                    }
                    Log.d(
                        "Camera2PresenceSrc",
                        "[FetchData] Refreshed camera list: " + identifiers.joinToString()
                    )
                    source.updateData(identifiers, null)
                    completer.set(identifiers)
                } catch (error: CameraAccessError) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", error)
                    val failure = CameraListException(error)
                    source.updateData(null, failure)
                    completer.setException(failure)
                }
            }

            16 -> {
                val pipeline = first as ImagePipeline
                val holder = second as ImageWriterHolder
                // The pipeline is shut down first, then the active flag is cleared and the writer
                // is closed if there is one; a null writer is skipped.
                pipeline.shutdown()
                (holder.active as AtomicBoolean).set(false)
                val imageWriter = holder.imageWriter as ImageWriter?
                imageWriter?.close()
            }

            17 -> {
                val ref = first as ValueRef
                val request = second as SurfaceRequest
                (ref.value as PreviewController).pendingRequest.update(request)
            }

            18 -> {
                val provider = first as SurfaceProvider
                val request = second as SurfaceRequest
                // The current request and surface are cleared only when the finished request is
                // the same object as the current one, compared by identity; any other request
                // leaves them in place.
                val current = provider.currentRequest
                if (current != null && current === request) {
                    provider.currentRequest = null
                    provider.currentSurface = null
                }
                // Whether or not the request matched, a pending frame callback has c() called on
                // it and is then cleared, so it is not reached again by a later run.
                val callback = provider.frameCallback
                if (callback != null) {
                    callback.c()
                    provider.frameCallback = null
                }
            }

            19 -> {
                val handle = first as OverlayHandle
                // The delegate's content view is raised above its siblings before the callback is
                // given the handle.
                val callback = second as MultiCallback
                (handle.delegate as ViewHost).contentView().bringToFront()
                callback.handle(handle)
            }

            20 -> {
                val bridge = first as ListenerBridge
                // Wraps the bridge and the export result in a ResultEvent and sends it through the
                // dispatcher with -1 as the first argument.
                val result = second as ExportResult
                (bridge.dispatcher as EventDispatcher).sendEvent(-1, ResultEvent(bridge, result))
            }

            21 -> (first as BitmapReceiver).onBitmap(second as Bitmap)

            else -> {
                // Any type value not handled above lands here and expects a PendingStart and a
                // builder of items; the built items are appended to the session's details before
                // the state switch.
                val pendingStart = first as PendingStart
                val itemsBuilder = second as ImmutableList.Builder<Any?>
                val resultRef = pendingStart.resultRef
                val items = itemsBuilder.build()
                val encoderNames = pendingStart.encoderNames
                // A null encoder name leaves the value already stored in details unchanged; only
                // non-null names overwrite it.
                val audioEncoderName = encoderNames.second as String?
                val videoEncoderName = encoderNames.third as String?
                val session = resultRef.value as TransformerSession
                val details = session.details
                (details.itemsBuilder as ImmutableList.Builder<Any?>).addAll(items)
                if (audioEncoderName != null) {
                    details.audioEncoderName = audioEncoderName
                }
                if (videoEncoderName != null) {
                    details.videoEncoderName = videoEncoderName
                }
                // The pending result is cleared before the state switch. States 1, 2, 3 and 5
                // advance to 2, 3, 4 and 6 and start the next export, state 6 sets status 1, and
                // all other states go straight to startNext.
                session.pendingResult = null
                when (session.state) {
                    // Before it starts, state 1 rewrites the composition: every item in every
                    // sequence is rebuilt with removeAudio set, and only the first item of each
                    // sequence also gets its clipping start recomputed.
                    1 -> {
                        session.state = 2
                        val composition = session.composition
                        val compositionBuilder = composition.copy()
                        val sequences = composition.sequences
                        val newSequences = ArrayList<ItemSequence>()
                        for (i in 0 until sequences.size) {
                            val sequenceItems = (sequences[i] as ItemSequence).items
                            val newItems = ArrayList<EditedItem>()
                            for (j in 0 until sequenceItems.size) {
                                val item = sequenceItems[j] as EditedItem
                                val itemBuilder = item.toBuilder()
                                val mediaItem = item.mediaItem
                                if (j == 0) {
                                    val clippingBuilder = mediaItem.clipping.buildUpon()
                                    val startPositionMs = mediaItem.clipping.startPositionMs
                                    // The start position is converted with msToUs, offset by
                                    // msToUs(0) and converted back with usToMs, and the check
                                    // below rejects a negative result.
                                    val shiftedStartMs = TimeUtil.usToMs(TimeUtil.msToUs(0L) + TimeUtil.msToUs(startPositionMs))
                                    Checks.checkArgument(shiftedStartMs >= 0L)
                                    clippingBuilder.startPositionMs = shiftedStartMs
                                    val clipping = ClippingSettings(clippingBuilder)
                                    val mediaItemBuilder = mediaItem.buildUpon()
                                    mediaItemBuilder.clippingBuilder = clipping.buildUpon()
                                    itemBuilder.mediaItem = mediaItemBuilder.build()
                                }
                                itemBuilder.removeAudio = true
                                // The item is rebuilt from the builder's fields, so the new
                                // mediaItem and the removeAudio flag set above carry over into it.
                                newItems.add(
                                    EditedItem(
                                        itemBuilder.mediaItem,
                                        itemBuilder.removeAudio,
                                        itemBuilder.removeVideo,
                                        itemBuilder.durationUs,
                                        itemBuilder.frameRate,
                                        itemBuilder.effects
                                    )
                                )
                            }
                            newSequences.add(ItemSequence(ImmutableList.copyOf(newItems)))
                        }
                        // A composition with no sequences fails this check, and by then the
                        // session state has already moved to 2.
                        Checks.checkArgumentWithMessage(
                            "The composition must contain at least one EditedMediaItemSequence.",
                            !newSequences.isEmpty()
                        )
                        compositionBuilder.sequences = ImmutableList.copyOf(newSequences)
                        session.composition = compositionBuilder.build()
                        // The !! throws if the internal transformer is missing; it must be in
                        // state 1 here and is moved to 2 before the next step starts.
                        val internal = session.internal!!
                        Checks.checkState(internal.state == 1)
                        internal.state = 2
                        TransformerSession.startNext(session)
                    }

                    2 -> {
                        // The internal transformer reference is dropped as the session moves on to
                        // state 3.
                        session.internal = null
                        session.state = 3
                        val timeoutMs = TransformerInternal.timeoutMs
                        TransformerSession.startNext(session)
                    }

                    3 -> {
                        session.state = 4
                        TransformerSession.startNext(session)
                    }

                    5 -> {
                        session.state = 6
                        val composition = session.composition
                        val firstItem = (composition.sequences[0] as ItemSequence).items[0] as EditedItem
                        TransformerSession.startNext(session)
                    }

                    6 -> {
                        details.status = 1
                        TransformerSession.startNext(session)
                    }

                    else -> TransformerSession.startNext(session)
                }
            }
        }
    }
}

/*
 * Runs one of many unrelated callbacks picked by an integer kind, so one Runnable class can carry
 * camera, lifecycle, billing, speech, bandwidth, emoji-font and UI work. The constructor stores an
 * untyped target with the kind. run switches on the kind and casts the target to the type that
 * branch expects, so a target whose type does not match its kind fails with a cast exception when
 * run. Kinds 7 and 15 hand off to private helpers that read the same target field, and any kind
 * outside 0 through 28 falls into the final branch.
 */
package app.callbacks

import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.os.Trace
import android.provider.FontsContract
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import app.operation.CameraSession
import app.StatusHolder
import appstore.AmazonBillingClient
import bandwidth.BandwidthListener
import camera2.CameraController
import camera2.DeviceCallback
import com.amazon.device.iap.PurchasingService
import com.getcapacitor.community.speechrecognition.SpeechRecognition
import com.google.android.material.sidesheet.SideSheetBehavior
import com.belratra.mobile.BelraTraVideoPlugin
import data.MetadataRepository
import data.ServiceRequest
import endicons.IconDelegate
import endicons.MenuIconDelegate
import executors.WorkQueue
import com.google.common.util.concurrent.ListenableFuture
import mapping.FileMapper
import media.MediaUtil
import media.NetworkUpdate
import playback.PlaybackController
import retry.RetryTask
import text.TextHelper
import typefaces.TypefaceFactory
import video.FrameListener
import video.FrameProcessor
import video.InputHandler
import video.InputTask
import video.MultiInputGraph
import video.SerialTaskRunner
import java.util.HashSet
import java.util.Locale

/**
 * Each branch casts target without a check, so target and kind must be chosen together; only the
 * kind 5 and kind 13 branches cast to a nullable type and so accept a null target.
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

  /**
   * Binds the processor to kind 24, so running this object flushes the processor's pipeline.
   */
  constructor(processor: FrameProcessor, listener: FrameListener) : this(processor, 24)

  override fun run() {
    when (kind) {
      0 -> {
        val buffer = target as ImageAnalysisBuffer
        // The pending task is cleared and the image slot emptied under the lock before analysis,
        // so this run cannot pick up the same image twice; analyze itself also runs while the lock
        // is held.
        synchronized(buffer.lock) {
          buffer.pendingTask = null
          val image = buffer.pendingImage
          if (image != null) {
            buffer.pendingImage = null
            buffer.analyze(image)
          }
        }
      }
      1 -> (target as CameraOperation).perform()
      2 -> (target as Function0<*>).invoke()
      3 -> (target as Function0<*>).invoke()
      4 -> {
        val reporter = target as androidx.activity.j
        val runnable = reporter.b
        if (runnable != null) {
          runnable.run()
          reporter.b = null
        }
      }
      5 -> androidx.activity.m_2.a(target as androidx.activity.m_2?)
      6 -> {
        val session = target as CameraSession
        // The session is detached before the repository lock is taken, so detach does not run
        // while that lock is held.
        session.detach()
        val repository = session.repository as androidx.camera.lifecycle.d_2
        val keys: Set<*>? = session.keys as HashSet<*>?
        synchronized(repository.a) {
          // Search all known keys if none have been provided
          val searchKeys = keys ?: repository.b.keys
          for (key in searchKeys) {
            val lifecycleKey = key as androidx.camera.lifecycle.a_2
            // Supplied keys that are absent from the map are skipped.
            if (repository.b.containsKey(lifecycleKey)) {
              repository.j(repository.b[lifecycleKey])
            }
          }
        }
      }
      7 -> loadEmojiFont()
      8 -> {
        val fragment = target as androidx.fragment.app.u_2
        val owner = fragment.M0
        val state = fragment.d
        owner.f.o(state)
        fragment.d = null
      }
      9 -> {
        val iterator = (target as androidx.fragment.app.l0_2).n.iterator()
        if (iterator.hasNext()) {
          throw com.google.android.gms.internal.play_billing.a_2.d(iterator)
        }
      }
      10 -> {
        val owner = target as androidx.lifecycle.e0_2
        val registry = owner.f
        // The pause check comes first so that a run in which both checked fields are zero
        // dispatches ON_PAUSE and then ON_STOP; ON_STOP also needs the flag set by the first
        // check, so it cannot fire on a run that has not set it here or earlier.
        if (owner.b == 0) {
          owner.c = true
          registry.d(Lifecycle.Event.ON_PAUSE)
        }
        if (owner.a == 0 && owner.c) {
          registry.d(Lifecycle.Event.ON_STOP)
          owner.d = true
        }
      }
      11 -> {
        val client = target as AmazonBillingClient
        if (client.isConnectable()) {
          val context = client.context
          PurchasingService.registerListener(context, client)
          client.registered = true
          // The listener is read inside synchronized(client) but invoked outside it, so
          // onConnected runs without holding the client's monitor.
          val listener = synchronized(client) { client.connectionListener }
          if (listener != null) {
            listener.onConnected()
          }
          client.onSetupComplete()
        }
      }
      12 -> {
        val recognition = (target as com.getcapacitor.community.speechrecognition.b_2).c
        // The finally block releases the lock even if stopping or notifying throws; listeners
        // receive a listeningState event whose status field is stopped.
        try {
          SpeechRecognition.getLock(recognition).lock()
          SpeechRecognition.stopListening(recognition)
          val state = com.getcapacitor.JSObject()
          state.put("status", "stopped")
          recognition.notifyListeners("listeningState", state)
        } finally {
          SpeechRecognition.getLock(recognition).unlock()
        }
      }
      13 -> BelraTraVideoPlugin.onScheduledRun(target as BelraTraVideoPlugin?)
      14 -> {
        val update = target as NetworkUpdate
        val listener = update.listenerRef.get() as BandwidthListener?
        if (listener != null) {
          val networkType = update.monitor.currentNetworkType()
          val estimator = listener.estimator
          synchronized(estimator) {
            val previousType = estimator.networkType
            // An update applies only when no type is recorded yet or the estimator resets on
            // change, and either the type differs or no country code is known. For example,
            // previous 0 and new 2 pass and reset the estimate; previous 2 with
            // resetOnNetworkChange false changes nothing; previous 0, new 0 with a null country
            // code stores 0 and stops at the next check.
            if ((previousType == 0 || estimator.resetOnNetworkChange) &&
                (previousType != networkType || estimator.countryCode == null)) {
              estimator.networkType = networkType
              // Types 0, 1 and 8 only record the new type; any other type resolves the country,
              // re-seeds the bitrate and restarts sampling.
              if (networkType != 1 && networkType != 0 && networkType != 8) {
                if (estimator.countryCode == null) {
                  val context = estimator.context
                  val telephonyManager =
                      if (context != null) context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? else null
                  val networkCountryIso = telephonyManager?.networkCountryIso
                  // The country is taken from the non-empty telephony network ISO code when a
                  // TelephonyManager exists, otherwise from the default locale, and is
                  // upper-cased; it is resolved only while still null.
                  estimator.countryCode =
                      if (telephonyManager != null && !TextUtils.isEmpty(networkCountryIso)) {
                        TextHelper.toUpperInvariant(networkCountryIso)
                      } else {
                        TextHelper.toUpperInvariant(Locale.getDefault().country)
                      }
                }
                estimator.bitrateEstimate = estimator.initialBitrateFor(networkType)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // The elapsed time since sampleStartTime is reported only while streamCount is
                // positive, otherwise zero; the counters and averager are then reset so the next
                // sample starts now with no history.
                estimator.reportSample(
                    if (estimator.streamCount > 0) (elapsedRealtime - estimator.sampleStartTime).toInt() else 0,
                    estimator.sampleBytes,
                    estimator.bitrateEstimate)
                estimator.sampleStartTime = elapsedRealtime
                estimator.sampleBytes = 0L
                estimator.totalBytes = 0L
                estimator.totalElapsedTime = 0L
                val averager = estimator.averager
                averager.samples.clear()
                averager.nextIndex = -1
                averager.totalWeight = 0
                averager.recycledCount = 0
              }
            }
          }
        }
      }
      15 -> persistStringSet()
      16 -> {
        val request = target as ServiceRequest
        Log.w(
            "FirebaseMessaging",
            "Service took too long to process intent: " + request.intent.action + " finishing.")
        // Completes the request's result source with null after logging the warning.
        request.resultSource.trySetResult(null)
      }
      17 -> {
        // Only checks that the listener is a non-null CaptureListener.
        (target as CaptureRequestHolder).listener as CaptureListener
      }
      18 -> (target as WorkQueue).processQueue()
      19 -> {
        val settleTask = target as com.google.android.gms.common.api.internal.x_2
        settleTask.c = false
        val behavior = settleTask.e as SideSheetBehavior<*>
        val dragHelper = behavior.i
        if (dragHelper != null && dragHelper.isSettling()) {
          settleTask.b(settleTask.b)
        } else if (behavior.h == 2) {
          behavior.r(settleTask.b)
        }
      }
      20 -> (target as Function0<*>).invoke()
      21 -> {
        val deviceCallback = target as DeviceCallback
        // The camera is closed only in controller states 4 and 5; other states leave it alone.
        if (deviceCallback.controller.state == 4 || deviceCallback.controller.state == 5) {
          deviceCallback.controller.closeCamera(false)
        }
      }
      22 -> {
        val retryTask = target as RetryTask
        // The controller is reopened only when its state is 10; in any other state this retry does
        // nothing.
        if ((retryTask.controller as CameraController).state == 10) {
          (retryTask.controller as CameraController).reopen()
        }
      }
      // Passing true allows the future's running task to be interrupted.
      23 -> (target as ListenableFuture<*>).cancel(true)
      24 -> (target as FrameProcessor).pipeline.flush()
      25 -> (target as PlaybackController).refresh()
      26 -> {
        val handler = target as InputHandler
        (handler.taskRunner as SerialTaskRunner).submit(InputTask(handler, 1), true)
      }
      27 -> {
        val graph = target as MultiInputGraph
        // A release failure is logged, not rethrown, so run still returns normally.
        try {
          graph.glObjectsProvider.release(MediaUtil.defaultDisplay())
        } catch (exception: Exception) {
          MediaUtil.logError("MultiInputVG", "Error releasing GlObjectsProvider", exception)
        }
      }
      28 -> (target as IconDelegate).refresh(true)
      else -> {
        val delegate = target as MenuIconDelegate
        val popupShowing = delegate.textView.isPopupShowing
        // updatePopupState is called before the field is overwritten, so during that call
        // popupShowing still holds the value stored by the previous run.
        delegate.updatePopupState(popupShowing)
        delegate.popupShowing = popupShowing
      }
    }
  }

  /** Loads the emoji font and reports the result to the loader's callback. */
  private fun loadEmojiFont() {
    val loader = target as androidx.emoji2.text.s_2
    synchronized(loader.d) {
      if (loader.h == null) {
        // No callback to notify.
        return
      }
    }
    // error holds whatever throwable any step raises; the success path returns from inside the
    // try, so the code after it runs only on failure.
    val error =
        try {
          val result = loader.c()
          val code = result.resultCode
          if (code == FontsContract.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
            synchronized(loader.d) {}
          }
          // Any result code other than OK, font-unavailable included, throws and is reported
          // through onFailed below.
          if (code != FontsContract.Columns.RESULT_CODE_OK) {
            throw RuntimeException("fetchFonts result is not OK. ($code)")
          }
          val repository =
              try {
                // Every beginSection is matched by an endSection both on success and before
                // rethrowing, so trace sections stay balanced whichever step fails.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = loader.a
                val fonts = arrayOf(result)
                Trace.beginSection(TextHelper.truncateSectionName("TypefaceCompat.createFromFontInfo"))
                val typeface: Typeface? =
                    try {
                      TypefaceFactory.impl.createFromFontInfo(context, fonts, Typeface.NORMAL)
                    } catch (e: Throwable) {
                      Trace.endSection()
                      throw e
                    }
                Trace.endSection()
                val buffer = FileMapper.mapFile(loader.a, result.uri)
                // A missing mapped buffer or typeface becomes an exception, which unwinds the open
                // trace sections and reaches onFailed.
                if (buffer == null || typeface == null) {
                  throw RuntimeException("Unable to open file.")
                }
                val created =
                    try {
                      Trace.beginSection("EmojiCompat.MetadataRepo.create")
                      MetadataRepository(typeface, TextHelper.readMetadata(buffer))
                    } catch (e: Throwable) {
                      Trace.endSection()
                      throw e
                    }
                Trace.endSection()
                created
              } catch (e: Throwable) {
                Trace.endSection()
                throw e
              }
          Trace.endSection()
          // The callback is read again under the lock instead of reusing the early check; a null
          // value skips notification.
          synchronized(loader.d) {
            val callback = loader.h
            if (callback != null) {
              callback.onLoaded(repository)
            }
          }
          loader.b()
          return
        } catch (e: Throwable) {
          e
        }
    // On any failure, report it to the callback.
    synchronized(loader.d) {
      val callback = loader.h
      if (callback != null) {
        callback.onFailed(error)
      }
    }
    // The same final loader call follows both the success and the failure notification.
    loader.b()
  }

  /**
   * Joins the queue entries, each followed by the separator, and stores the string under the key;
   * entries a and b with separator ; give a;b; with a trailing separator. Holding the queue's lock
   * across the join and commit keeps other code that synchronizes on the queue from changing it
   * mid-write.
   */
  private fun persistStringSet() {
    val holder = target as StatusHolder
    synchronized(holder.queue) {
      val editor = holder.preferences.edit()
      val key = holder.key
      val postString = StringBuilder()
      for (entry in holder.queue) {
        postString.append(entry)
        postString.append(holder.separator)
      }
      editor.putString(key, postString.toString()).commit()
    }
  }
}

/*
 * Plays one of three roles depending on the constructor, reusing the same untyped fields for each.
 * Built around a CameraCaptureSession2, it forwards every override to that session under its lock,
 * wraps each acquired image, attaches the shared ImageListener and counts images handed out;
 * closeWhenIdle stops repeating and closes when that count is zero. Built with no argument or from
 * a SessionConfig, the fields hold surfaces, options, template, outputs, repeating flag, tags and
 * result callback, which buildConfig copies into a new SessionConfig. The Int constructor leaves
 * every field null, zero or false, for use with isReady.
 */
package app.callbacks

import android.util.ArrayMap
import android.util.Range
import android.view.Surface
import app.dispatch.CameraCaptureSession2
import app.dispatch.CaptureOutput
import config.CaptureResult
import app.dispatch.MutableOptions
import config.MutableTagBundle
import app.dispatch.OptionKeys
import app.dispatch.SessionCallback
import app.dispatch.SessionConfig
import app.dispatch.SessionParameters
import app.dispatch.SurfaceSet
import config.TagBundle
import flags.ConfigFlag
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Executor

/**
 * Shared holder whose fields are used by several roles: as an image reader wrapper that counts
 * handed-out images, as a builder for [SessionConfig] instances, and as a plain flag holder.
 */
class SynchronizedCaptureSession : CameraCaptureSession2 {

  /**
   * A plain Object in the wrapper role, the surface set when building; every forwarding method
   * synchronizes on it, so it must be non-null there.
   */
  @JvmField var lock: Any? = null

  /**
   * The wrapped session in the wrapper role, the mutable options when building.
   */
  @JvmField var session: Any? = null

  /**
   * Counts images handed out in the wrapper role; holds the template when building, defaulting to
   * -1.
   */
  @JvmField var pendingCount: Int = 0

  /**
   * The wrapped session's Surface captured once at construction, or the output list when building.
   */
  @JvmField var surface: Any? = null

  /**
   * Set by closeWhenIdle in the wrapper role; the repeating flag when building.
   */
  @JvmField var closing: Boolean = false

  @JvmField var config: Any? = null

  // Listener attached to every wrapped image handed out by this reader.
  @JvmField var callback: Any? = null

  /**
   * Valid only in a builder role, because session must be MutableOptions here.
   */
  val fpsRange: Range<*>?
    get() = (session as MutableOptions).getOption(SessionConfig.FPS_RANGE, OptionKeys.DEFAULT) as Range<*>?

  /**
   * Wraps the given [CameraCaptureSession2].
   *
   * @param session The session to wrap.
   */
  constructor(session: CameraCaptureSession2) {
    lock = Any()
    pendingCount = 0
    closing = false
    callback = ImageListener(this, 1)
    this.session = session
    surface = session.surface
  }

  constructor() {
    lock = HashSet<Any?>()
    session = MutableOptions.create()
    pendingCount = -1
    surface = ArrayList<Any?>()
    closing = false
    config = MutableTagBundle.create()
  }

  /** Copies the state of the given [SessionConfig]. */
  constructor(sessionConfig: SessionConfig) {
    val set = HashSet<Any?>()
    lock = set
    session = MutableOptions.create()
    pendingCount = -1
    val list = ArrayList<Any?>()
    surface = list
    closing = false
    this.config = MutableTagBundle.create()
    set.addAll(sessionConfig.surfaces)
    session = MutableOptions.copyOf(sessionConfig.options)
    pendingCount = sessionConfig.template
    list.addAll(sessionConfig.outputs)
    closing = sessionConfig.repeating
    callback = sessionConfig.result
    val tags = sessionConfig.tags
    // Tags are copied key by key into a new ArrayMap, so edits through this builder do not change
    // the source config's tag map.
    val map = ArrayMap<String, Any?>()
    for (key in tags.tags.keys as Set<String>) {
      map[key] = tags.tags[key]
    }
    this.config = MutableTagBundle(map)
  }

  constructor(unused: Int)

  override fun acquireNextImage(): ImageReference? {
    synchronized(lock!!) {
      val image = (session as CameraCaptureSession2).acquireNextImage()
      var reference: ImageWrapper? = null
      if (image != null) {
        // The count rises only when an image was actually obtained; a null image leaves it
        // unchanged and null is returned.
        pendingCount += 1
        reference = WrappedImage(image)
        reference.addListener(callback as ImageListener?)
      }
      return reference
    }
  }

  /** Add a collection of capture session outputs. */
  fun addAllOutputs(outputs: Collection<CaptureOutput>) {
    outputs.forEach { addOutput(it) }
  }

  /** Add an output to the capture session. */
  fun addOutput(output: CaptureOutput) {
    val outputs = surface as ArrayList<CaptureOutput>
    // Duplicates, judged by equals, are ignored, so adding an output twice keeps one entry in
    // first-insertion order.
    if (output in outputs) {
      return
    }
    outputs.add(output)
  }

  override fun setSessionCallback(listener: SessionCallback, executor: Executor) {
    synchronized(lock!!) {
      (session as CameraCaptureSession2).setSessionCallback(
        DispatchAdapter(1, this, listener),
        executor
      )
    }
  }

  override fun close() {
    synchronized(lock!!) {
      // In the wrapper role this is the Surface captured at construction, released before the
      // session is closed.
      val surface = this.surface as Surface?
      surface?.release()
      (session as CameraCaptureSession2).close()
    }
  }

  override fun getMaxImageCount(): Int {
    synchronized(lock!!) {
      return (session as CameraCaptureSession2).maxImageCount
    }
  }

  override fun getCurrentCount(): Int {
    synchronized(lock!!) {
      return (session as CameraCaptureSession2).currentCount
    }
  }

  fun applyParameters(parameters: SessionParameters) {
    for (key in parameters.keys()) {
      (session as MutableOptions).getOption(key, null)
      val value = parameters.get(key)
      (session as MutableOptions).setOption(key, parameters.getPriority(key), value)
    }
  }

  /** Build a SessionConfig from the current state. */
  fun buildConfig(): SessionConfig {
    // Surfaces come from a HashSet, so their order follows the set's iteration, not insertion;
    // surfaces and outputs go into new lists, so later builder changes do not reach the built
    // config.
    val list = ArrayList(lock as HashSet<*>)
    val options = SurfaceSet.from(session as MutableOptions)
    val template = pendingCount
    val outputs = ArrayList(surface as ArrayList<*>)
    val repeating = closing
    val tagBundle: TagBundle = config as MutableTagBundle
    val map = ArrayMap<String, Any?>()
    for (key in tagBundle.tags.keys as Set<String>) {
      map[key] = tagBundle.tags[key]
    }
    val tags = TagBundle(map)
    return SessionConfig(list, options, template, outputs, repeating, tags, callback as CaptureResult?)
  }

  override fun getSurface(): Surface? {
    synchronized(lock!!) {
      return (session as CameraCaptureSession2).surface
    }
  }

  override fun acquireLatestImage(): ImageReference? {
    synchronized(lock!!) {
      val image = (session as CameraCaptureSession2).acquireLatestImage()
      var reference: ImageWrapper? = null
      if (image != null) {
        pendingCount += 1
        reference = WrappedImage(image)
        reference.addListener(callback as ImageListener?)
      }
      return reference
    }
  }

  override fun getImageCapacity(): Int {
    synchronized(lock!!) {
      return (session as CameraCaptureSession2).imageCapacity
    }
  }

  /** Returns true if a string value or a flag is present, or the stored boolean is true. */
  fun isReady(): Boolean {
    // Expects surface, config and session to hold a String, ConfigFlag and Boolean or null, as
    // after the Int constructor; other contents fail these casts.
    return (surface as String?) != null || (config as ConfigFlag?) != null || (session as Boolean?) == true
  }

  override fun stopRepeating() {
    synchronized(lock!!) {
      (session as CameraCaptureSession2).stopRepeating()
    }
  }

  /** Close the wrapped session once no handed-out image is pending. */
  fun closeWhenIdle() {
    synchronized(lock!!) {
      // With pendingCount 0 the session closes at once; with 2 images still out only the flag is
      // set and repeating stopped. close re-enters the same monitor, which JVM monitors allow.
      closing = true
      (session as CameraCaptureSession2).stopRepeating()
      if (pendingCount == 0) {
        close()
      }
    }
  }

  override fun getBufferCount(): Int {
    synchronized(lock!!) {
      return (session as CameraCaptureSession2).bufferCount
    }
  }
}

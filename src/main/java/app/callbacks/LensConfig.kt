package app.callbacks

import app.dispatch.MutableOptions

/** A use-case builder (kind 1: preview) and the options it collects. */
class LensConfig(@JvmField val kind: Int) {
  @JvmField val facing: MutableOptions = MutableOptions.create()
}

package app.operation

/** A texture handed from one render stage to the next. */
class FrameSource(@JvmField val texId: Int, @JvmField val width: Int, @JvmField val height: Int)

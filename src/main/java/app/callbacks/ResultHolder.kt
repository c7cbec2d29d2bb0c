package app.callbacks

/** Holds a computed result. */
class ResultHolder(@JvmField val result: Any?)

package app.operation

/** A texture handed from one render stage to the next. */
class FrameSource

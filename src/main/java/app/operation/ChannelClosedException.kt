package app.operation

/** The exception a send to a closed channel fails with: kotlinx's own. */
typealias ChannelClosedException = kotlinx.coroutines.channels.ClosedSendChannelException

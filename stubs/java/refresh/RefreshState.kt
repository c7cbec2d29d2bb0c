// Stand-in for a refresh state machine's states: initial, idle, pending and running, each with its generation.
package refresh

sealed class RefreshState(val generation: Long)

object InitialRefreshState : RefreshState(0)

class IdleRefreshState(generation: Long) : RefreshState(generation)

class PendingRefreshState(generation: Long) : RefreshState(generation)

class RunningRefreshState(generation: Long) : RefreshState(generation)

package app.operation

/** Owner container that OperationState builds for every kind but 3. */
class StateStore : HashMap<Any?, Any?>()

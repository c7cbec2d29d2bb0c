package app.dispatch

/** The value a LiveData carries for DispatchRunnable branch 0: [a] goes to the callback. */
class i1_2(@JvmField val a: Any?)

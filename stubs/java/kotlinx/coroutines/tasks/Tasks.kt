// Stand-in for kotlinx-coroutines-play-services' Task.await, which the app's suspend code uses to wait on a Play
// services Task: that library is built against Play services' own Task classes (AARs that can't be had here), not
// the Task stand-in in com.google.android.gms.tasks. It suspends until the task completes and rethrows its
// exception unchanged.
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T {
    if (isComplete) {
        exception?.let { throw it }
        return result
    }
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener { task ->
            val e = task.exception
            if (e == null) cont.resume(task.result) else cont.resumeWithException(e)
        }
    }
}

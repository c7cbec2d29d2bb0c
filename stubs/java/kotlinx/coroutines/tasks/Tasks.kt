// Stand-in for kotlinx-coroutines-play-services' Task.await (the artifact is not served here): the task's exception is rethrown unchanged.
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

// Stand-in for a kotlinx.coroutines context element added to the RevenueCat IO scope: a supervisor job.
package ag

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.SupervisorJob

object t1 {
    @JvmField
    val b: CoroutineContext = SupervisorJob()
}

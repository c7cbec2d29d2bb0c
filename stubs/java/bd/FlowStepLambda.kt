// Stand-in for an AndroidX DataStore lambda: the data flow runs while the store is not closed.
package bd

import k2.StoreClosed

class FlowStepLambda(val kind: Int, val completion: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? = p1 !is StoreClosed
}

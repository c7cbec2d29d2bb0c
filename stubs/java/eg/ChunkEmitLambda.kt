// Stand-in for a Kotlin lambda (kind 2): emits each chunk read to the flow's collector.
package eg

import kotlinx.coroutines.flow.FlowCollector

class ChunkEmitLambda(val collector: FlowCollector<Any?>, val completion: Any?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? {
        collector.emit(p1)
        return Unit
    }
}

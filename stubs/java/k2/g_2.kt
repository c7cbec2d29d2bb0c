// Stand-in for AndroidX DataStore: its data flow and the atomic update.
package k2

interface g_2<T> {
    val data: kotlinx.coroutines.flow.Flow<T>

    suspend fun O(transform: suspend (T) -> T): T
}

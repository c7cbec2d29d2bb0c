// Stand-in name for Kotlin's asIterable.
package cf

object CollectionUtils {
    fun toIterable(list: ArrayList<String>): Iterable<String> = list.asIterable()
}

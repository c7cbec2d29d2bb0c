// Stand-in for a RevenueCat completion lambda that receives the device identifiers map.
package ac

open class u1_2(@JvmField val block: (Map<String, String>) -> Unit) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = block(p1 as Map<String, String>)
}

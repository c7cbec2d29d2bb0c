/*
 * Bundles several one-argument functions into one class. The branch is chosen by a, and each
 * branch casts the captured value b to the type it needs. Most branches forward to another object:
 * they read a held result, format a collection element, dispatch to a Dispatcher, call plugin
 * helpers, complete an ExceptionSink or invoke an o_2. Branch 5 prunes a Store in place, keeping
 * only today's entries and a count beside them.
 */
package androidx.camera.lifecycle

import app.callbacks.ResultHolder
import androidx.activity.o_2
import com.capacitorjs.plugins.localnotifications.LocalNotificationsPlugin
import com.revenuecat.purchases.capacitor.PurchasesPlugin
import h0.Dispatcher
import jg.ExceptionSink
import jg.ExceptionSource
import o2.Key
import o2.Store
import app.purchases.DailyCounter
import w5.NotificationRequest

/** 由多个单参数 lambda 合并而成，按 [a] 选择要执行的分支。 */
class b_2(@JvmField val b: Any?, @JvmField val a: Int) : (Any?) -> Any? {

    /**
     * Fixes a to 4, the branch that completes the sink with null.
     */
    constructor(sink: ExceptionSink, source: ExceptionSource) : this(sink, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return (b as ResultHolder).result
            // The identity check prints a placeholder for a collection that contains itself, so
            // formatting does not recurse into it.
            1 -> return if (o === b) "(this Collection)" else o.toString()
            2 -> {
                (b as Dispatcher).dispatch(o)
                return Unit
            }
            3 -> return PurchasesPlugin.d(b as PurchasesPlugin, o as Map<*, *>)
            4 -> {
                (b as ExceptionSink).complete(null)
                return Unit
            }
            5 -> {
                // 只保留包含当天标记的集合，并记录保留的数量
                val counter = b as DailyCounter
                val store = o as Store
                val countKey = DailyCounter.COUNT_KEY
                var count = 0L
                for (entry in store.asMap().entries) {
                    val value = entry.value
                    // Only Set values are changed; entries of any other type are left as they are.
                    if (value is Set<*>) {
                        val key = entry.key as Key<Any>
                        val today = counter.dayKey(System.currentTimeMillis())
                        // Example: a set holding today's key and two older keys becomes a set of
                        // just today's key and adds 1 to count, while a set without today's key is
                        // removed.
                        if (value.contains(today)) {
                            store.set(key, setOf(today))
                            count += 1L
                            continue
                        }
                        store.remove(key)
                    }
                }
                // With no surviving sets, the count entry is deleted rather than stored as zero.
                if (count == 0L) {
                    store.remove(countKey)
                } else {
                    store.set(countKey, count)
                }
                return null
            }
            6 -> return LocalNotificationsPlugin.c(b as ArrayList<*>, o as NotificationRequest)
            else -> return (b as o_2).invoke()
        }
    }
}

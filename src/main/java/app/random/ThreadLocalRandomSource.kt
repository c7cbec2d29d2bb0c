/*
 * Supplies RandomSource with a java.util.Random taken from randomHolder and cast on every call.
 */
package app.random

import com.google.android.gms.common.api.internal.b1_2

import java.util.Random

class ThreadLocalRandomSource : RandomSource() {
    @JvmField
    val randomHolder = b1_2(2)
    override fun platformRandom(): Random = this.randomHolder.get() as Random
}

package app.operation

import android.util.SparseBooleanArray

/** Immutable set of int flags, made once by the DataHolder flag builder. */
class IntFlags(private val flags: SparseBooleanArray) {
    fun contains(flag: Int): Boolean = flags.get(flag)
}

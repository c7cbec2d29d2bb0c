// Stand-in for an R8-merged AndroidX Activity lambda: runs its wrapped action.
package androidx.activity

class o_2(private val action: () -> Any?) {
    fun invoke(): Any? = action()
}

/*
 * Bundles several no-argument functions into one class, with kind picking the branch and captured
 * holding the value it casts. The branches produce a state ordinal, an iterator over an array, a
 * FilesystemPlugin result, or the inflated splash screen layout.
 */
package app.splash

import android.view.View
import android.view.ViewGroup
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.belratra.mobile.dev.R
import v4.ActivityHolder

/** 由多个无参 lambda 合并而成，按 [kind] 选择要执行的分支。 */
class SplashFunction(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            // Only ordinals 0 to 3 are mapped, each to itself; any other ordinal throws
            // NoWhenBranchMatchedException.
            0 -> return when ((captured as StateHolder).state().ordinal) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                else -> throw NoWhenBranchMatchedException()
            }
            1 -> return kotlin.jvm.internal.iterator(captured as Array<Any?>)
            2 -> return FilesystemPlugin.c(captured as FilesystemPlugin)
            else -> {
                return View.inflate(
                    (captured as ActivityHolder).activity,
                    R.layout.splash_screen_view,
                    null,
                ) as ViewGroup
            }
        }
    }
}

/*
 * Base for state objects that keep an owner and receive render callbacks; subclasses supply type,
 * applyEffect, cancel and start. The frame, timing, callback and progress hooks throw
 * UnsupportedOperationException unless overridden, while notifyDone does nothing by default. The
 * owner is either passed in, a new map or StateStore chosen by kind, or an operation whose view
 * visibility is checked against its target code.
 */
package app.operation

import android.graphics.Bitmap
import android.view.Surface
import android.view.View
import androidx.fragment.app.x0_2
import com.google.android.gms.internal.play_billing.a_2
import media.FrameClampMode
import pipeline.OperationEffect
import pipeline.ProgressListener
import pipeline.RenderListener
import java.util.LinkedHashMap

/**
 * Base class for state operations.
 *
 * @property owner the object this state wraps.
 */
abstract class OperationState : RenderListener {

    @JvmField
    val owner: Any

    constructor(owner: Any) {
        this.owner = owner
    }

    constructor(kind: Int) {
        // Kind 3 gives an insertion-ordered LinkedHashMap; every other kind gives a new
        // StateStore.
        owner = when (kind) {
            3 -> LinkedHashMap<Any?, Any?>()
            else -> StateStore()
        }
    }

    constructor(operation: x0_2) {
        owner = operation
    }

    /**
     * Reading this always throws unless a subclass overrides it.
     */
    val surface: Surface
        get() = throw UnsupportedOperationException()

    abstract val type: Int

    /**
     * Whether the current visibility of the operation's view agrees with the operation's
     * target state (0 = no view, 2 = visible, 3 = gone, 4 = invisible or fully transparent).
     */
    val isVisibilityMatching: Boolean
        get() {
            val operation = owner as x0_2
            val view = operation.c.G
            val code: Int
            if (view != null) {
                val alpha = view.alpha
                var current = 4
                // A visible view with alpha 0 counts as 4, the same as INVISIBLE; a missing view
                // counts as 0.
                if (alpha != 0.0f || view.visibility != View.VISIBLE) {
                    val visibility = view.visibility
                    if (visibility != View.VISIBLE) {
                        if (visibility != View.INVISIBLE) {
                            if (visibility != View.GONE) {
                                // Only VISIBLE, INVISIBLE and GONE are mapped (to 2, 4 and 3); any
                                // other value throws.
                                throw IllegalArgumentException(a_2.e(visibility, "Unknown visibility "))
                            }
                            current = 3
                        }
                    } else {
                        current = 2
                    }
                }
                code = current
            } else {
                code = 0
            }
            val targetCode: Int = operation.a

            // An exact match passes, and otherwise any two non-visible codes agree: current 3
            // against target 4 passes, while a visible view against target 3 fails.
            return (code == targetCode) || (code != 2 && targetCode != 2)
        }

    abstract fun applyEffect(effect: OperationEffect?)

    abstract fun cancel()

    abstract fun start()

    open fun drawFrame(frameBuffer: Bitmap?, session: DownscaleMatrix?, mode: FrameClampMode?) {
        throw UnsupportedOperationException()
    }

    open fun setFrameTime(time: Int, exposureUs: Long) {
        throw UnsupportedOperationException()
    }

    open fun attachCallback(config: DownscaleMatrix?) {
        throw UnsupportedOperationException()
    }

    open fun notifyDone(matrix: DownscaleMatrix?, isFinal: Boolean) {}

    open fun setProgressListener(listener: ProgressListener?) {
        throw UnsupportedOperationException()
    }
}

package androidx.activity

import a2.BackInvokedApi
import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.m_2

/**
 * 持有返回键回调栈，并在 Android 13 及以上版本向系统注册 OnBackInvokedCallback。
 */
public class OnBackPressedDispatcher(@JvmField val fallbackOnBackPressed: Runnable) {
    @JvmField var inProgressCallback: OnBackPressedCallback? = null
    @JvmField var invokedDispatcher: OnBackInvokedDispatcher? = null
    @JvmField var backInvokedCallbackRegistered = false
    @JvmField var hasEnabledCallbacks = false
    @JvmField val onBackPressedCallbacks: ArrayDeque<OnBackPressedCallback> = ArrayDeque()
    // 大于 Android Tiramisu 版本运行时使用
    @JvmField var onBackInvokedCallback: OnBackInvokedCallback? = null

    init {
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 33, onBackInvokedCallback stays null and updateBackInvokedCallbackState() never
        // registers anything; API 34 and up builds u_2, API 33 builds t_2.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedCallback = if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                u_2(r_2(this, 0), r_2(this, 1), s_2(this, 0), s_2(this, 1))
            } else {
                t_2(s_2(this, 2), 0)
            }
        }
    }

    /**
     * 将回调绑定到 owner 的生命周期；生命周期已销毁时不做任何事。
     */
    public fun addCallback(owner: LifecycleOwner, onBackPressedCallback: OnBackPressedCallback) {
        val lifecycle = owner.lifecycle

        if (lifecycle.c == m_2.DESTROYED) {
            return
        }
        val cancellable = `OnBackPressedDispatcher$LifecycleOnBackPressedCancellable`(
            this,
            lifecycle,
            onBackPressedCallback,
        )
        onBackPressedCallback.cancellables.add(cancellable)
        // The callback may already be enabled, so registration is recomputed as soon as it is
        // attached.
        updateEnabledCallbacks()

        // OnBackPressedCancellable.cancel() invokes this after removal, so hasEnabledCallbacks and the
        // system registration follow the shrunken set.
        onBackPressedCallback.enabledChangedCallback = w_2(
            0,
            this,
            OnBackPressedDispatcher::class.java,
            "updateEnabledCallbacks",
            "updateEnabledCallbacks()V",
            0,
            0,
        )
    }

    /**
     * 取消返回手势：通知当前活动的回调，没有时通知最上层启用的回调。
     */
    public fun onBackCancelled() {
        var callback: OnBackPressedCallback? = inProgressCallback
        if (callback == null) {
            // Walking from the end picks the last enabled entry in onBackPressedCallbacks, so later
            // additions take priority.
            val iterator = onBackPressedCallbacks.listIterator(onBackPressedCallbacks.size)
            while (iterator.hasPrevious()) {
                val previous: OnBackPressedCallback = iterator.previous()
                if (previous.isEnabled) {
                    callback = previous
                    break
                }
            }
        }
        // Cleared before the callback runs, so one in-progress callback is consumed by exactly one
        // cancel or dispatch.
        inProgressCallback = null
        callback?.handleOnBackCancelled()
    }

    /**
     * 分发返回键：交给当前活动的回调或最上层启用的回调，都没有时执行后备 Runnable。
     */
    public fun onBackPressed() {
        var callback: OnBackPressedCallback? = inProgressCallback
        if (callback == null) {
            val iterator = onBackPressedCallbacks.listIterator(onBackPressedCallbacks.size)
            while (iterator.hasPrevious()) {
                val previous: OnBackPressedCallback = iterator.previous()
                if (previous.isEnabled) {
                    callback = previous
                    break
                }
            }
        }
        inProgressCallback = null
        if (callback != null) {
            callback.handleOnBackPressed()
            return
        }
        // The fallback runs only when no callback was in progress and none in onBackPressedCallbacks is enabled.
        fallbackOnBackPressed.run()
    }

    /**
     * 按需向系统注册或注销 OnBackInvokedCallback。
     */
    public fun updateBackInvokedCallbackState(shouldBeRegistered: Boolean) {
        val dispatcher = invokedDispatcher
        // Nothing happens until invokedDispatcher is set, or when onBackInvokedCallback is null.
        if (dispatcher != null) {
            val callback = onBackInvokedCallback
            if (callback != null) {
                // backInvokedCallbackRegistered records whether the callback is registered, so
                // repeated calls with the same value never register or unregister twice.
                if (shouldBeRegistered && !backInvokedCallbackRegistered) {
                    BackInvokedApi.register(dispatcher, callback)
                    backInvokedCallbackRegistered = true
                    return
                }
                if (!shouldBeRegistered && backInvokedCallbackRegistered) {
                    BackInvokedApi.unregister(dispatcher, callback)
                    backInvokedCallbackRegistered = false
                }
            }
        }
    }

    /**
     * 重新计算是否存在启用的回调，状态变化时在 API 33 及以上更新注册。
     */
    public fun updateEnabledCallbacks() {
        val previousEnabledState: Boolean = hasEnabledCallbacks
        val enabled = onBackPressedCallbacks.any { it.isEnabled }
        hasEnabledCallbacks = enabled
        // The system is touched only when the any-enabled state flips; below API 33 only
        // hasEnabledCallbacks is updated.
        if (enabled != previousEnabledState && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            updateBackInvokedCallbackState(enabled)
        }
    }
}

/**
 * 从调度器中移除回调的可取消项。
 */
class OnBackPressedCancellable(
    @JvmField val dispatcher: OnBackPressedDispatcher,
    @JvmField val onBackPressedCallback: OnBackPressedCallback,
) : Cancellable {
    @Suppress("UNCHECKED_CAST")
    override fun cancel() {
        dispatcher.onBackPressedCallbacks.remove(onBackPressedCallback)
        // A callback removed mid-gesture receives handleOnBackCancelled(), as in onBackCancelled(),
        // and inProgressCallback is cleared so a later dispatch cannot reach it.
        if (dispatcher.inProgressCallback == onBackPressedCallback) {
            onBackPressedCallback.handleOnBackCancelled()
            dispatcher.inProgressCallback = null
        }
        onBackPressedCallback.cancellables.remove(this)
        val enabledChangedCallback = onBackPressedCallback.enabledChangedCallback
        if (enabledChangedCallback != null) {
            (enabledChangedCallback as () -> Any?).invoke()
        }
        onBackPressedCallback.enabledChangedCallback = null
    }
}

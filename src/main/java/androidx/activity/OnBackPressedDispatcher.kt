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
public class OnBackPressedDispatcher(@JvmField val a: Runnable) {
    @JvmField var c: OnBackPressedCallback? = null
    @JvmField var e: OnBackInvokedDispatcher? = null
    @JvmField var f = false
    @JvmField var g = false
    @JvmField val b: ArrayDeque<OnBackPressedCallback> = ArrayDeque()
    // 大于 Android Tiramisu 版本运行时使用
    @JvmField var d: OnBackInvokedCallback? = null

    init {
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 33, d stays null and d() never registers anything; API 34 and up builds u_2,
        // API 33 builds t_2.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            d = if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                u_2(r_2(this, 0), r_2(this, 1), s_2(this, 0), s_2(this, 1))
            } else {
                t_2(s_2(this, 2), 0)
            }
        }
    }

    /**
     * 将回调绑定到 owner 的生命周期；生命周期已销毁时不做任何事。
     */
    public fun a(owner: LifecycleOwner, onBackPressedCallback: OnBackPressedCallback) {
        val lifecycle = owner.lifecycle

        if (lifecycle.c == m_2.DESTROYED) {
            return
        }
        val cancellable = `OnBackPressedDispatcher$LifecycleOnBackPressedCancellable`(
            this,
            lifecycle,
            onBackPressedCallback,
        )
        onBackPressedCallback.b.add(cancellable)
        // The callback may already be enabled, so registration is recomputed as soon as it is
        // attached.
        updateEnabledCallbacks()

        // v_2.cancel() invokes this after removal, so g and the system registration follow the
        // shrunken set.
        onBackPressedCallback.c = w_2(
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
    public fun b() {
        var callback: OnBackPressedCallback? = c
        if (callback == null) {
            // Walking from the end picks the last enabled entry in b, so later additions take
            // priority.
            val iterator = b.listIterator(b.size)
            while (iterator.hasPrevious()) {
                val previous: OnBackPressedCallback = iterator.previous()
                if (previous.a) {
                    callback = previous
                    break
                }
            }
        }
        // Cleared before the callback runs, so one in-progress callback is consumed by exactly one
        // cancel or dispatch.
        c = null
        callback?.a()
    }

    /**
     * 分发返回键：交给当前活动的回调或最上层启用的回调，都没有时执行后备 Runnable。
     */
    public fun c() {
        var callback: OnBackPressedCallback? = c
        if (callback == null) {
            val iterator = b.listIterator(b.size)
            while (iterator.hasPrevious()) {
                val previous: OnBackPressedCallback = iterator.previous()
                if (previous.a) {
                    callback = previous
                    break
                }
            }
        }
        c = null
        if (callback != null) {
            callback.b()
            return
        }
        // The fallback runs only when no callback was in progress and none in b is enabled.
        a.run()
    }

    /**
     * 按需向系统注册或注销 OnBackInvokedCallback。
     */
    public fun d(shouldBeRegistered: Boolean) {
        val dispatcher = e
        // Nothing happens until e is set, or when d is null.
        if (dispatcher != null) {
            val callback = d
            if (callback != null) {
                // f records whether d is registered, so repeated calls with the same value never
                // register or unregister twice.
                if (shouldBeRegistered && !f) {
                    BackInvokedApi.register(dispatcher, callback)
                    f = true
                    return
                }
                if (!shouldBeRegistered && f) {
                    BackInvokedApi.unregister(dispatcher, callback)
                    f = false
                }
            }
        }
    }

    /**
     * 重新计算是否存在启用的回调，状态变化时在 API 33 及以上更新注册。
     */
    public fun updateEnabledCallbacks() {
        val previousEnabledState: Boolean = g
        val enabled = b.any { it.a }
        g = enabled
        // The system is touched only when the any-enabled state flips; below API 33 only g is
        // updated.
        if (enabled != previousEnabledState && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            d(enabled)
        }
    }
}

/**
 * 从调度器中移除回调的可取消项。
 */
class v_2(
    @JvmField val b: OnBackPressedDispatcher,
    @JvmField val onBackPressedCallback: OnBackPressedCallback,
) : Cancellable {
    @Suppress("UNCHECKED_CAST")
    override fun cancel() {
        val dispatcher = b
        dispatcher.b.remove(onBackPressedCallback)
        // A callback removed mid-gesture receives a(), as in b(), and c is cleared so a later
        // dispatch cannot reach it.
        if (dispatcher.c == onBackPressedCallback) {
            onBackPressedCallback.a()
            dispatcher.c = null
        }
        onBackPressedCallback.b.remove(this)
        val enabledChangedCallback = onBackPressedCallback.c
        if (enabledChangedCallback != null) {
            (enabledChangedCallback as () -> Any?).invoke()
        }
        onBackPressedCallback.c = null
    }
}

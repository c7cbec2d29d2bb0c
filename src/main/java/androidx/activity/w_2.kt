/*
 * Wraps a no-argument function reference that picks its work by a. Values 0 and 1 call
 * updateEnabledCallbacks() on the receiver, which is how addCallback uses it with a set to 0. Any
 * other value looks up the first PaywallAssetWarmer service implementation and returns it, or
 * null.
 */
package androidx.activity

import app.purchases.actions.LogLevel
import kc.LogConfig
import kc.LoggerProvider
import app.purchase.model.PaywallAssetWarmer
import java.util.ServiceLoader

/**
 * 由多个函数引用合并而成的无参函数，按 [a] 选择要执行的分支。
 */
class w_2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val a: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? {
        // Any branch other than 0 or 1 ignores the receiver, so only branches 0 and 1 need it to
        // be an OnBackPressedDispatcher.
        when (a) {
            0 -> {
                (receiver as OnBackPressedDispatcher).updateEnabledCallbacks()
                return Unit
            }
            1 -> {
                (receiver as OnBackPressedDispatcher).updateEnabledCallbacks()
                return Unit
            }
            else -> {
                // 通过 ServiceLoader 查找可选的 PaywallAssetWarmer 实现
                val warmer: PaywallAssetWarmer? = runCatching {
                    // runCatching turns any failure while loading or iterating providers into a
                    // logged error and a null result, the same as finding none.
                    ServiceLoader.load(PaywallAssetWarmer::class.java, PaywallAssetWarmer::class.java.classLoader)
                        .firstOrNull()
                }.getOrElse { e ->
                    LoggerProvider.handler.error("Failed to load a PaywallAssetWarmer implementation.", e)
                    null
                }
                if (warmer != null) {
                    return warmer
                }
                // The message is built only when the configured level is DEBUG or lower.
                if (LogConfig.level <= LogLevel.DEBUG) {
                    com.google.android.gms.internal.play_billing.a_2.t(
                        LogLevel.DEBUG,
                        StringBuilder("[Purchases] - "),
                        LoggerProvider.handler,
                        "No PaywallAssetWarmer found, so paywall asset warming is off (no RevenueCatUI dependency, or META-INF/services stripped by packaging).",
                    )
                }
                return null
            }
        }
    }
}

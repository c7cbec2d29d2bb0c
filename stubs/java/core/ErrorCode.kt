// Stand-in for RevenueCat's LogIntent (kc.ErrorCode is this enum) and its
// R8 switch map (kc.j0_2), the log settings under the names core.* uses.
package core

import app.purchases.actions.LogLevel

/** A log intent: its emoji prefix and the level its messages are logged at. */
enum class ErrorCode(private val emoji: String, val level: LogLevel) {
    DEBUG("ℹ️", LogLevel.DEBUG),
    GOOGLE_ERROR("🤖‼️", LogLevel.ERROR),
    GOOGLE_WARNING("🤖‼️", LogLevel.WARN),
    INFO("ℹ️", LogLevel.INFO),
    PURCHASE("💰", LogLevel.DEBUG),
    RC_ERROR("😿‼️", LogLevel.ERROR),
    RC_PURCHASE_SUCCESS("😻💰", LogLevel.INFO),
    RC_SUCCESS("😻", LogLevel.DEBUG),
    USER("👤", LogLevel.DEBUG),
    WARNING("⚠️", LogLevel.WARN),
    AMAZON_WARNING("📦‼️", LogLevel.WARN),
    AMAZON_ERROR("📦‼️", LogLevel.ERROR),
    HYBRID_WARNING("⚠️", LogLevel.WARN),
    HYBRID_ERROR("‼️", LogLevel.ERROR);

    fun getType(): List<String> = listOf(emoji)

    fun a(): List<String> = getType()
}

object ErrorCodeRouter {
    /** Ordinal to case: 1, 5, 8, 9 debug; 2, 6, 12, 14 error; 3, 10, 11, 13 warn; 4, 7 info. */
    @JvmField
    val caseForOrdinal: IntArray = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14)
}

object LogConfig {
    @JvmStatic
    var logLevel: LogLevel
        get() = kc.LogConfig.level
        set(value) { kc.LogConfig.level = value }
}

typealias LoggerProvider = kc.LoggerProvider

/** RevenueCat request delay. */
enum class DelayMode { NONE, DEFAULT, LONG }

/** Key of a product-cache request. */
data class CacheKey(val name: String, val type: String, val cache: Any?, val ids: List<String>, val kind: Int)

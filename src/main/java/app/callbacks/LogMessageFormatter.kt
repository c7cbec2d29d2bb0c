package app.callbacks

import app.purchases.actions.LogLevel
import text.Formatting

/** RevenueCat log formatting helpers under the names the billing files use (same as text.Formatting). */
object LogMessageFormatter {
    @JvmStatic
    fun formatInto(args: Array<out Any?>, count: Int, format: String, builder: StringBuilder): Any =
        Formatting.formatInto(args, count, format, builder)

    @JvmStatic
    fun format(level: LogLevel, builder: StringBuilder): String = Formatting.levelPrefix(level, builder)
}

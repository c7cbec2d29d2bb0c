// Stand-in for RevenueCat's R8-outlined log formatting helpers (app.dispatch.DispatchRunnable and app.callbacks.LogMessageFormatter call these).
package text

import app.purchases.actions.LogLevel

object Formatting {
    /** Appends the format applied to the first [count] args and returns the whole text. */
    @JvmStatic
    fun formatInto(args: Array<out Any?>, count: Int, format: String, builder: StringBuilder): String =
        builder.append(String.format(format, *args.copyOf(count))).toString()

    /** "[Purchases] - " + level name. */
    @JvmStatic
    fun levelPrefix(level: LogLevel, builder: StringBuilder): String = builder.append(level.name).toString()
}

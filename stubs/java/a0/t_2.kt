// Stand-in for an R8 outline holder in RevenueCat: the log tag builder (same as text.Formatting.levelPrefix).
package a0

object t_2 {
    @JvmStatic
    fun o(level: app.purchases.actions.LogLevel, builder: StringBuilder): String = text.Formatting.levelPrefix(level, builder)
}

// Stand-in for RevenueCat's log configuration (Config.logLevel and currentLogHandler): the one
// level and the one handler behind every RevenueCat logging name (kc.*, core.*, logging.*).
package kc

import android.util.Log
import app.purchases.actions.LogLevel

object LogConfig {
    /** Messages below this level are dropped; setting it here gates every logging name. */
    @JvmStatic
    var level: LogLevel = LogLevel.INFO
}

interface LogHandler {
    fun verbose(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun warn(tag: String, msg: String)
    fun error(msg: String, throwable: Throwable?)
}

/** Writes to logcat; errors always log, under the tag "[Purchases] - ERROR". */
object LogcatHandler : LogHandler {
    override fun verbose(tag: String, msg: String) { Log.v(tag, msg) }
    override fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    override fun info(tag: String, msg: String) { Log.i(tag, msg) }
    override fun warn(tag: String, msg: String) { Log.w(tag, msg) }
    override fun error(msg: String, throwable: Throwable?) { Log.e("[Purchases] - ERROR", msg, throwable) }
}

object LoggerProvider {
    @JvmStatic
    var handler: LogHandler = LogcatHandler
}

/** Warning helper: logs through the shared handler when the level allows WARN. */
object AppLog {
    @JvmStatic
    fun warn(msg: String, e: Throwable?) {
        if (LogConfig.level <= LogLevel.WARN) LoggerProvider.handler.warn("[Purchases] - WARN", if (e == null) msg else "$msg $e")
    }
}

/** The error-log helper. */
object k0_2 {
    /** Logs a purchases error through the error route. */
    @JvmStatic
    fun g(error: app.purchases.actions.w2_2) = LoggerProvider.handler.error(error.toString(), null)
}

typealias ErrorCode = core.ErrorCode

object j0_2 {
    @JvmField
    val `$SwitchMap$kc$ErrorCode`: IntArray = core.ErrorCodeRouter.caseForOrdinal
}

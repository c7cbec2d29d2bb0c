// Stand-in for RevenueCat's log settings under the names logging.* uses; same level and handler as kc.LogConfig.
package logging

typealias LogConfig = kc.LogConfig

object LoggerProvider {
    @JvmStatic
    val logger: kc.LogHandler
        get() = kc.LoggerProvider.handler
}

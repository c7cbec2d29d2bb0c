package app.purchases.actions

/**
 * RevenueCat log levels, most verbose first: a message is logged when the configured level
 * compares at or below the message's level. ac.b1_2 is the same enum.
 */
enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

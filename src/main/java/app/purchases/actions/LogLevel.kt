package app.purchases.actions

/**
 * RevenueCat log levels, most verbose first: a message is logged when the configured level
 * compares at or below the message's level.
 */
enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

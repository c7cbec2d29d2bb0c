// Stand-in for RevenueCat's LogLevel under its obfuscated name: the same enum as app.purchases.actions.LogLevel.
package ac

typealias b1_2 = app.purchases.actions.LogLevel

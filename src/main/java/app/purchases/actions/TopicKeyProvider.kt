package app.purchases.actions

/**
 * Gives the entry key a topic read looks up (kind 17: the key it was built with).
 */
class TopicKeyProvider(val key: String, val kind: Int) : () -> String {
    override fun invoke(): String = key
}

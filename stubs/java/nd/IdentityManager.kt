// Stand-in for RevenueCat's IdentityManager (no backend here): the current app user id, which an
// alias replaces.
package nd

class IdentityManager(@Volatile var currentAppUserId: String) {
    fun alias(newAppUserId: String) {
        currentAppUserId = newAppUserId
    }
}

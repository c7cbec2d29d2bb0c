/*
 * Suspending extension that forwards a retry count unchanged to performRetry.
 */
package app.continuation

internal suspend fun WorkflowResolver.retry(count: Int) {
    performRetry(count)
}

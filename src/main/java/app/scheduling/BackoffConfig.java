package app.scheduling;

/**
 * Backoff settings of one priority: the base delay and the largest delay allowed, in milliseconds.
 */
public final class BackoffConfig {
    public final long baseDelay;
    public final long maxDelay;

    public BackoffConfig(long baseDelay, long maxDelay) {
        this.baseDelay = baseDelay;
        this.maxDelay = maxDelay;
    }
}

/*
 * Pairs a clock with a map of backoff settings keyed by event priority and computes retry delays
 * from them; equals, hashCode and toString all use just these two fields.
 */
package app.scheduling;

import events.EventPriority;

import java.util.HashMap;

import time.Clock;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    // Exponential backoff, at least the time left until timestamp and at most the configured maximum.
    public final long nextDelay(EventPriority key, long timestamp, int attempt) {
        long deltaTime = timestamp - this.clock.getTime();
        // A priority with no entry makes config null, and the next line throws
        // NullPointerException.
        BackoffConfig config = (BackoffConfig) this.values.get(key);
        long baseDelay = config.baseDelay > 1L ? config.baseDelay : 2L;
        int retries = attempt - 1;
        // With baseDelay 30000, attempt 1 gives retries 0, log(0) is negative infinity so the
        // factor is 1 and the result 30000; attempt 2 gives 3·30000·max(1, 9.21/10.31) = 90000.
        // The local baseDelay only guards the logarithm.
        double attemptRatio = Math.pow(3.0d, retries) * config.baseDelay * Math.max(1.0d, Math.log(10000.0d) / Math.log(baseDelay * retries));
        return Math.min(Math.max((long) attemptRatio, deltaTime), config.maxDelay);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof SchedulerConfig) {
                SchedulerConfig other = (SchedulerConfig) obj;
                if (this.clock.equals(other.clock) && this.values.equals(other.values)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode() ^ ((this.clock.hashCode() ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}

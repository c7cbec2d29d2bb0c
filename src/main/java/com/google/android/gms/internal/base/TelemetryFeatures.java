/*
 * Declares the client and notification telemetry features, each at version 1, and groups both in
 * FEATURES in that order.
 */
package com.google.android.gms.internal.base;

import features.Feature;

public final class TelemetryFeatures {

    public static final Feature CLIENT_TELEMETRY;
    public static final Feature CLIENT_NOTIFICATION_TELEMETRY;
    public static final Feature[] FEATURES;

    static {
        CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);
        CLIENT_NOTIFICATION_TELEMETRY = new Feature("CLIENT_NOTIFICATION_TELEMETRY", 1L);
        FEATURES = new Feature[]{CLIENT_TELEMETRY, CLIENT_NOTIFICATION_TELEMETRY};
    }
}

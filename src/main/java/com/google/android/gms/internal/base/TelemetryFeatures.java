package com.google.android.gms.internal.base;

import features.Feature;

public final class TelemetryFeatures {

    public static final Feature CLIENT_TELEMETRY;
    public static final Feature CLIENT_NOTIFICATION_TELEMETRY;
    public static final Feature[] FEATURES;

    static {
        // Both features are built with the long argument 1L.
        Feature feature = new Feature("CLIENT_TELEMETRY", 1L);
        CLIENT_TELEMETRY = feature;
        Feature feature2 = new Feature("CLIENT_NOTIFICATION_TELEMETRY", 1L);
        CLIENT_NOTIFICATION_TELEMETRY = feature2;
        // FEATURES keeps declaration order.
        FEATURES = new Feature[]{feature, feature2};
    }
}

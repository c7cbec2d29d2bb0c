// Stand-in for Play services' Preconditions: checkArgument, checkNotNull and checkNotEmpty.
package com.google.android.gms.common.internal;

public final class Preconditions {
    private Preconditions() {}

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) throw new IllegalArgumentException(String.valueOf(message));
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }

    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }
}

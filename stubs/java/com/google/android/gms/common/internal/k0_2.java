// Stand-in for Play services' Preconditions (obfuscated k0_2): checkArgument (a) and checkNotNull (h).
package com.google.android.gms.common.internal;

public final class k0_2 {
    private k0_2() {}

    public static void a(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static <T> T h(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }

    /** checkNotEmpty. */
    public static String e(String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }
}

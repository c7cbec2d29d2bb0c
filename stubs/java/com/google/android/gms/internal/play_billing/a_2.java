// Stand-in for an R8 outline holder placed in Play Billing's package: small string and logging helpers.
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class a_2 {
    public static String l(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String x(String prefix, String value) {
        return prefix + value;
    }

    public static String e(int value, String prefix) {
        return prefix + value;
    }

    /** The element the iterator yields cannot be cast: the exception to throw. */
    public static Throwable d(Iterator<?> iterator) {
        Object item = iterator.next();
        return new ClassCastException(String.valueOf(item == null ? null : item.getClass()));
    }

    /** Debug log with the level appended to the tag prefix. */
    public static void t(app.purchases.actions.LogLevel level, StringBuilder tag, kc.LogHandler handler, String message) {
        handler.debug(tag.append(level.name()).toString(), message);
    }
}

/*
 * Value that wraps a raw ArrayList. equals and hashCode delegate to the list, so they change if
 * the list is mutated after construction, and a null list makes both throw NullPointerException.
 */
package app.expression.value;

import java.util.ArrayList;

public final class ObjectListValue extends Value {
    public final ArrayList value;

    public ObjectListValue(ArrayList value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ObjectListValue)) return false;
        ObjectListValue objectListValue = (ObjectListValue) other;
        return value.equals(objectListValue.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectListValue(value=" + value + ")";
    }
}

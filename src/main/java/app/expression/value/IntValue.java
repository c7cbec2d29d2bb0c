/*
 * Integer case of Value holding a 64-bit long; equality and hash use that long, and toString gives
 * text such as IntValue(value=5).
 */
package app.expression.value;

public final class IntValue extends Value {
    public final long value;

    public IntValue(long value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IntValue)) return false;
        IntValue intValue = (IntValue) other;
        return value == intValue.value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public final String toString() {
        return "IntValue(value=" + value + ")";
    }
}

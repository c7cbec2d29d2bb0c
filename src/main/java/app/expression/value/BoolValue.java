/*
 * Boolean case of the Value hierarchy; equality and hash use the wrapped flag, so two instances
 * holding the same flag are equal.
 */
package app.expression.value;

public final class BoolValue extends Value {
    public final boolean value;

    public BoolValue(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test also returns false for null.
        if (!(other instanceof BoolValue)) return false;
        BoolValue boolValue = (BoolValue) other;
        return value == boolValue.value;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(value);
    }

    @Override
    public final String toString() {
        // Yields text of the form BoolValue(value=true).
        return com.google.android.gms.internal.play_billing.a_2.l(new StringBuilder("BoolValue(value="), value, ')');
    }
}

/*
 * Double case of Value, compared and hashed by its wrapped number.
 */
package app.expression.value;

public final class DoubleValue extends Value {
    public final double value;

    public DoubleValue(double value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DoubleValue)) return false;
        DoubleValue doubleValue = (DoubleValue) other;
        // Double.compare counts NaN equal to NaN and 0.0 different from -0.0, matching
        // Double.hashCode, whereas == does neither.
        return Double.compare(value, doubleValue.value) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public final String toString() {
        return "DoubleValue(value=" + value + ")";
    }
}

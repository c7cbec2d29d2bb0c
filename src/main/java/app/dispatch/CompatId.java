/*
 * Wraps a camera compatibility id; toString prints the bare id.
 */
package app.dispatch;

/** A camera's compatibility id. */
public final class CompatId {
    public final String value;

    public CompatId(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

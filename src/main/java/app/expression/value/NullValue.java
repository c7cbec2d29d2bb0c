/*
 * Payload-free Value; compare against the shared instance, since equals is identity.
 */
package app.expression.value;

public final class NullValue extends Value {
    public static final NullValue instance = new NullValue();
}

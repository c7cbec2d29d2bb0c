/*
 * Empty abstract base for the expression value types, which each add their own payload and
 * equality.
 */
package app.expression.value;

public abstract class Value {
}

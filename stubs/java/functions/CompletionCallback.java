// Stand-in name for kotlin.jvm.functions.Function0, for Java implementers.
package functions;

public interface CompletionCallback extends kotlin.jvm.functions.Function0<Object> {
}

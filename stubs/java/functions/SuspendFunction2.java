// Stand-in name for kotlin.jvm.functions.Function2, the JVM shape of a one-argument suspend lambda.
package functions;

public interface SuspendFunction2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}

// Stand-in for a Capacitor Filesystem suspend callback, suspend (ResolvedUri) -> Unit: invoke(uri, continuation).
package functions;

public interface NotificationHelper extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}

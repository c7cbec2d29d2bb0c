// Stand-in for AndroidX WebKit's BoundaryInterfaceReflectionUtil.castToSuppLibClass: a proxy of the interface over
// the handler.
package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class BoundaryInterfaces {
    private BoundaryInterfaces() {
    }

    public static <T> T castToInterface(Class<T> type, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }
}

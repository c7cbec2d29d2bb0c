// Stand-in for CameraX's FutureCallback: success (onSuccess) or failure (f).
package j0;

public interface c_2<T> {
    void onSuccess(T result);

    void f(Throwable t);
}

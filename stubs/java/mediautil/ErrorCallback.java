// Stand-in for a Media3 Consumer: accepts one item.
package mediautil;

public interface ErrorCallback {
    void accept(Object item);
}

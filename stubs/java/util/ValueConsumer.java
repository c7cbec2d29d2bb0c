// Stand-in for AndroidX Core's Consumer.
package util;

public interface ValueConsumer<T> {
    void accept(T value);
}

// Stand-in for javax.inject.Provider.
package af;

public interface a_2<T> {
    T get();
}

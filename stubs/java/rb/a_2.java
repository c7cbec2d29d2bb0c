// Stand-in for Dagger's Factory/Provider.
package rb;

public interface a_2<T> {
    T get();
}

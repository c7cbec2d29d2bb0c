// Stand-in for Firebase Components' Provider (non-generic here).
package wa;

public interface a_2 {
    Object get();
}

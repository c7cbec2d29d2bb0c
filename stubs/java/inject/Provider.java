// Stand-in for javax.inject's Provider (non-generic).
package inject;

public interface Provider {
    Object get();
}

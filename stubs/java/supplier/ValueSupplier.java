// Stand-in for Google datatransport's SynchronizationGuard.CriticalSection: work that yields a value.
package supplier;

public interface ValueSupplier {
    Object get();
}

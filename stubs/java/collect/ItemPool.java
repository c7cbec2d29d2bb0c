// Stand-in for a bounded pool of reusable items (AndroidX core's Pools.SynchronizedPool).
package collect;

public final class ItemPool {
    public final int capacity;

    public ItemPool(int capacity) {
        this.capacity = capacity;
    }
}

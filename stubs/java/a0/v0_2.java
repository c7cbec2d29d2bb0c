// Stand-in for a library task run before a latch is counted down.
package a0;

public interface v0_2 extends Runnable {
}

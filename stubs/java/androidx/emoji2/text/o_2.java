// Stand-in for an R8-merged Runnable lambda; kind 3 (the ML Kit cleaner's action) does nothing.
package androidx.emoji2.text;

public class o_2 implements Runnable {
    private final int kind;

    public o_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}

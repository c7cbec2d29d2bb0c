// Stand-in for AndroidX Activity's dispatcher lambdas: 0 and 2 dispatch a back press, 1 cancels the gesture.
package androidx.activity;

public final class s_2 implements Runnable {
    private final OnBackPressedDispatcher dispatcher;
    private final int kind;

    public s_2(OnBackPressedDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) dispatcher.onBackCancelled();
        else dispatcher.onBackPressed();
    }
}

package app.purchases.actions;

import qf.SpeechResultListener;

/**
 * Error side of one listening request: hands the error to the caller's listener.
 */
public final class ErrorCallback {
    public final SpeechResultListener listener;
    public final int kind;

    public ErrorCallback(SpeechResultListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    public void onError(Object error) {
        listener.onError(error);
    }
}

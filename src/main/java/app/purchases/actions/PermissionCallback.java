package app.purchases.actions;

import app.bridge.SpeechSession;

import qf.SpeechResultListener;

/**
 * Success side of one listening request: hands the answer to the caller's listener.
 */
public final class PermissionCallback {
    public final SpeechSession session;
    public final boolean flag;
    public final String key;
    public final SpeechResultListener listener;

    public PermissionCallback(SpeechSession session, boolean flag, String key, SpeechResultListener listener) {
        this.session = session;
        this.flag = flag;
        this.key = key;
        this.listener = listener;
    }

    public void onSuccess(Object result) {
        listener.onResult(result);
    }
}

/*
 * A back-press callback, enabled as soon as it is built, that closes the fullscreen custom view by
 * calling the client's onHideCustomView.
 */
package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;
import com.belratra.mobile.FullscreenChromeClient;

public final class HideCustomViewCallback extends OnBackPressedCallback {
    private final FullscreenChromeClient client;

    public HideCustomViewCallback(FullscreenChromeClient client) {
        super(true);
        this.client = client;
    }

    @Override
    public void handleOnBackPressed() {
        client.onHideCustomView();
    }
}

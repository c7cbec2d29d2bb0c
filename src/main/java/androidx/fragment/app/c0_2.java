package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;
import com.belratra.mobile.FullscreenChromeClient;

public final class c0_2 extends OnBackPressedCallback {
    private final FullscreenChromeClient client;

    public c0_2(FullscreenChromeClient client) {
        super(true);
        this.client = client;
    }

    @Override
    public void b() {
        client.onHideCustomView();
    }
}

// Stand-in for Capacitor's BridgeWebChromeClient: the WebView's chrome client, bound to its bridge.
package com.getcapacitor;

import android.webkit.WebChromeClient;

public class BridgeWebChromeClient extends WebChromeClient {
    public final Bridge bridge;

    public BridgeWebChromeClient(Bridge bridge) {
        this.bridge = bridge;
    }
}

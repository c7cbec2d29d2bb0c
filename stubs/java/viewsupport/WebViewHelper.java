// Stand-in for AndroidX Core's ViewCompat.requestApplyInsets: has the WebView's insets dispatched again.
package viewsupport;

import android.webkit.WebView;

public final class WebViewHelper {
    private WebViewHelper() {}

    public static void configure(WebView webView) {
        webView.requestApplyInsets();
    }
}

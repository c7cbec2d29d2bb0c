// Stand-in for AndroidX WebKit's WebViewProviderFactory.
package webkitcompat;

import android.webkit.WebView;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Declares fewer methods than AndroidX WebKit's interface.
 */
public interface WebViewProviderFactory {
    WebViewProviderBoundaryInterface createWebView(WebView webview);

    StaticsBoundaryInterface getStatics();

    String[] getSupportedFeatures();
}

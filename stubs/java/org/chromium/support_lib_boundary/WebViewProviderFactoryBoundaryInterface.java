// Stand-in for AndroidX WebKit's WebViewProviderFactoryBoundaryInterface.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;
import java.lang.reflect.InvocationHandler;

/**
 * Declares fewer methods than the AndroidX WebKit boundary interface it stands in for.
 */
public interface WebViewProviderFactoryBoundaryInterface {
    InvocationHandler createWebView(WebView webview);

    InvocationHandler getStatics();

    String[] getSupportedFeatures();
}

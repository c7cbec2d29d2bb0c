// Stand-in for AndroidX WebKit's WebViewProviderBoundaryInterface.
package org.chromium.support_lib_boundary;

public interface WebViewProviderBoundaryInterface {
}

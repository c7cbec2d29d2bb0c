// Stand-in for AndroidX WebKit's StaticsBoundaryInterface.
package org.chromium.support_lib_boundary;

public interface StaticsBoundaryInterface {
}

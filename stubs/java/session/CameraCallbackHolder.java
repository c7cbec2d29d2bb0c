// Stand-in for a camera2 request-complete listener: the completer to resolve when the request completes.
package session;

import futures.Resolver;

public class CameraCallbackHolder {
    public Resolver completer;
}

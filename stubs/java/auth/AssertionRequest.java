// Stand-in for Firebase Auth's credential built from a verify-assertion request.
package auth;

import com.google.android.gms.internal.firebase_auth_api.zzajb;

public final class AssertionRequest {
    public final zzajb request;

    private AssertionRequest(zzajb request) {
        this.request = request;
    }

    public static AssertionRequest of(zzajb request) {
        return new AssertionRequest(request);
    }
}

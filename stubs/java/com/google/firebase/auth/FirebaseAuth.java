// Stand-in for Firebase Auth's FirebaseAuth (sign-in is a service that cannot run here): one per app, with the
// tenant id and an API client that keeps the verification emails it was asked to send.
package com.google.firebase.auth;

import appcore.AppRegistry;
import auth.CodeSettings;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAuth {
    private static final Map<AppRegistry, FirebaseAuth> INSTANCES = new HashMap<>();
    public final AppRegistry a;
    public final ApiClient e = new ApiClient();
    /** Tenant id. */
    public String i;

    private FirebaseAuth(AppRegistry app) {
        this.a = app;
    }

    public static synchronized FirebaseAuth getInstance(AppRegistry app) {
        return INSTANCES.computeIfAbsent(app, FirebaseAuth::new);
    }

    public static final class ApiClient {
        /** The id tokens a verification email was sent for, with their settings. */
        public final List<Object[]> sentVerifications = new ArrayList<>();

        /** Sends the email verification for the token's user. */
        public Task<Void> zza(AppRegistry app, CodeSettings settings, String idToken) {
            sentVerifications.add(new Object[] {idToken, settings});
            return Tasks.forResult(null);
        }
    }
}

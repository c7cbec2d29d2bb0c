// Stand-in for Firebase Auth's user implementation: the user of a named app.
package authimpl;

import auth.AuthUser;

public final class UserImpl extends AuthUser {
    private final String appName;

    public UserImpl(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}

// Stand-in for Firebase Auth's ActionCodeSettings: here only the tenant the email is sent for.
package auth;

import support.CodeSettingsBuilder;

public final class CodeSettings {
    public String tenantId;

    public CodeSettings(CodeSettingsBuilder builder) {
    }
}

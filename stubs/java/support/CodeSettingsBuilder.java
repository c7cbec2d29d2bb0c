// Stand-in for Firebase Auth's ActionCodeSettings.Builder.
package support;

public final class CodeSettingsBuilder {
}

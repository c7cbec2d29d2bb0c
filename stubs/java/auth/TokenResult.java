// Stand-in for Firebase Auth's GetTokenResult.
package auth;

public final class TokenResult {
    private final String token;

    public TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

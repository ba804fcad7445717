// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}

// Stand-in for the Play Games Services v2 SDK (not served): sign-in is a service that is not rebuilt.
package com.google.android.gms.games;

public final class AuthenticationResult {
    private final boolean authenticated;

    public AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}

// Stand-in for the Play Games Services v2 SDK (not served): sign-in is a service that is not rebuilt.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Answers with the player of {@link PlayGames#signedInPlayer}: signed out unless a test signs in.
 */
public final class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.signedInPlayer != null));
    }

    public Task<AuthenticationResult> signIn() {
        // No sign-in screen exists here; the result is the current state.
        return isAuthenticated();
    }
}

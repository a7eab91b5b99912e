// Stand-in for the Play Games Services v2 SDK (not served): sign-in is a service that is not rebuilt.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    /**
     * The signed-in player; null (signed out) unless a test signs in.
     */
    public static volatile Player signedInPlayer;

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}

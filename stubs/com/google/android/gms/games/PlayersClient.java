// Stand-in for the Play Games Services v2 SDK (not served): sign-in is a service that is not rebuilt.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        Player player = PlayGames.signedInPlayer;
        return player != null ? Tasks.forResult(player) : Tasks.forException(new IllegalStateException("Not signed in"));
    }
}

// Stand-in for the Play Games Services v2 SDK (not served): sign-in is a service that is not rebuilt.
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();
}

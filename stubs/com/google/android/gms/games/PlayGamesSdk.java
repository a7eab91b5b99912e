// Stand-in for the Play Games Services v2 SDK (not served): sign-in is a service that is not rebuilt.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        // Nothing to set up in the stand-in.
    }
}

// Stand-in for the Unity engine's player activity (com.unity3d.player.UnityPlayerActivity). The engine is a host
// program that is not rebuilt here. The project's activity chain needs a FragmentActivity at this place (its
// early-finish path forwards to activity.fragment.BaseFragmentActivity), so the stand-in extends that. It creates
// the player view as the content; pausing and resuming it is left to the project's code, as it asks.
package com.unity3d.player;

import android.os.Bundle;

import activity.fragment.BaseFragmentActivity;

public class UnityPlayerActivity extends BaseFragmentActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }
}

// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine is a host program
// that is not rebuilt here: this view draws nothing and runs no game; it only keeps a paused/resumed state and
// records every message the program sends to the engine in sentMessages, so a run can print them.
package com.unity3d.player;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Each message sent to the engine, as "target.method(data)", in the order sent. */
    public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<>());

    private boolean paused = true;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String target, String method, String data) {
        sentMessages.add(target + "." + method + "(" + data + ")");
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The engine takes no input here; the event is not consumed. */
    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public void quit() {
        paused = true;
    }
}

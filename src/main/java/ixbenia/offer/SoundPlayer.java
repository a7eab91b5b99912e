/*
 * Process-wide sound player built on a one-stream SoundPool, which getInstance creates lazily.
 * playSound plays the sample in soundId at half volume, once, and only when both the app resource
 * flag and the soundEnabled preference allow it.
 */
package ixbenia.offer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import ixbenia.IxbeNiaBooleanIds;

public class SoundPlayer {
    /**
     * Sample id passed to SoundPool.play; it stays 0 until something assigns it.
     */
    public int soundId;

    public SoundPool soundPool;

    public static SoundPlayer instance;

    public SoundPlayer() {
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
    }

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void playSound(Context context) {
        // only play if sound effects are enabled
        if (context.getResources().getBoolean(IxbeNiaBooleanIds.enable_sound_effects)) {
            //noinspection deprecation
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing preference store counts as sound enabled.
            boolean soundEnabled = prefs != null ? prefs.getBoolean("soundEnabled", true) : true;
            if (soundEnabled) {
                soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1.0f);
            }
        }
    }
}

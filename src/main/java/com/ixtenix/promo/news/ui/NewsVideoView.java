package com.ixtenix.promo.news.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixtenix.sabretooth.R;

/**
 * Video page of a news creative: the player, the cached video file it plays and the sound button.
 */
public class NewsVideoView extends PlayerView {
    public ExoPlayer player;
    public String videoUrl;
    public Object videoListener;
    public SharedPreferences preferences;
    public AppCompatImageView soundButton;
    public boolean completed;

    public NewsVideoView(Context context) {
        super(context);
    }

    public NewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Played share of the video in percent, 0 before playback has started or without a player.
     */
    public int getPlayerCompleteRate() {
        if (player == null || player.getDuration() <= 0) {
            return 0;
        }
        return (int) (100 * player.getCurrentPosition() / player.getDuration());
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Switches the sound and remembers the choice in "soundPreference".
     */
    public void onSoundButtonClicked(View view) {
        boolean soundOn = !preferences.getBoolean("soundPreference", true);
        preferences.edit().putBoolean("soundPreference", soundOn).apply();
        soundButton.setImageResource(soundOn ? R.drawable.news_sound_on : R.drawable.news_sound_off);
        if (player != null) {
            player.setVolume(soundOn ? 1f : 0f);
        }
    }
}

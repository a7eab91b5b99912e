/*
 * Bundles the reward widget's views and configuration for RewardController, which switches them
 * between the countdown state and the reward-ready state.
 */
package ixbenia.reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.ixbenia.configuration.GWConfiguration;

import java.util.Locale;

public class RewardView {
    public final TextView rewardAmountView;
    public final TextView countdownView;
    public final ImageView iconView;
    public final View activeIndicator;

    /**
     * Last state drawn; it is null until the first updateView, so that first call always sets the
     * icon and visibilities.
     */
    public Boolean activeState;

    public GWConfiguration configuration;

    public RewardView(GWConfiguration configuration, TextView rewardAmountView, TextView countdownView, ImageView iconView, View activeIndicator) {
        this.configuration = configuration;
        this.rewardAmountView = rewardAmountView;
        this.countdownView = countdownView;
        this.iconView = iconView;
        this.activeIndicator = activeIndicator;
    }

    /**
     * Example: 3725000 ms gives 3725 s, shown as 1:02:05; hours are not wrapped at 24.
     */
    public final String formatTime(long millis) {
        int seconds = (int)(millis / 1000);
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secondsLeft = seconds % 60;
        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secondsLeft);
     }
}

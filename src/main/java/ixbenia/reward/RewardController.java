package ixbenia.reward;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.ixbenia.configuration.GWConfiguration;

import ixbenia.IxbeNiaCallbacks;
import app.ixbenia.IxbeNiaDrawableIds;

/**
 * Drives the reward countdown. A one-shot RewardTimer flips availability whether or not a view
 * exists, while a per-second TickTimer only refreshes an attached RewardView.
 */
public class RewardController {
    public final Context context;
    public final PluginHolder pluginHolder;

    public GWConfiguration reward;
    public RewardView rewardView;
    public boolean rewardEnabled;

    public RewardTimer rewardTimer;
    public TickTimer tickTimer;
    /**
     * Null until the first setRewardAvailable call, so that first call always sends a message.
     * applyConfiguration sets it whenever it enables the reward.
     */
    public Boolean rewardAvailable = null;
    /**
     * Taken from SystemClock.elapsedRealtime together with intervalMillis, so a view attached
     * later can work out how much time is left.
     */
    public long startElapsedMillis;
    // remaining time at the moment the countdown was started
    public long intervalMillis;
    public long remainingMillis;

    public RewardController(Context context, IxbeNiaCallbacks pluginCallbacks) {
        this.context = context;
        pluginHolder = new PluginHolder(pluginCallbacks);
    }

    public final void cancelTickTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    public final void updateView() {
        if (rewardView == null) {
            // can't update view if it isn't attached to the window
            return;
        }
        // Null counts as not active.
        boolean active = rewardAvailable != null && rewardAvailable;
        long remainingTime = remainingMillis;

        // The countdown text is refreshed on every tick, before the early return below skips the
        // unchanged icon and visibilities.
        if (!active) {
            rewardView.countdownView.setText(rewardView.formatTime(remainingTime));
        }

        // icon and visibilities only change when the active state changes
        if (rewardView.activeState != null && rewardView.activeState == active) {
            return;
        } else {
            rewardView.activeState = active;
        }

        if (active) {
            ImageView iconView = rewardView.iconView;
            iconView.setImageDrawable(iconView.getContext().getResources().getDrawable(IxbeNiaDrawableIds.gw_reward_active));
            rewardView.rewardAmountView.setText(String.valueOf(rewardView.configuration.getRewardAmount()));
            rewardView.rewardAmountView.setVisibility(View.VISIBLE);
            rewardView.countdownView.setVisibility(View.GONE);
            rewardView.activeIndicator.setVisibility(View.VISIBLE);
        } else {
            ImageView iconView = rewardView.iconView;
            iconView.setImageDrawable(iconView.getContext().getResources().getDrawable(IxbeNiaDrawableIds.gw_reward_not_active));
            rewardView.countdownView.setVisibility(View.VISIBLE);
            rewardView.rewardAmountView.setVisibility(View.GONE);
            rewardView.activeIndicator.setVisibility(View.GONE);
            rewardView.countdownView.setText(rewardView.formatTime(remainingTime));
        }
    }

    public void applyConfiguration(GWConfiguration conf) {
        reward = conf;
        if (conf == null || !conf.isRewardEnabled()) {
            rewardEnabled = false;
            // disable reward, but keep its availability
            if (rewardTimer != null) {
                rewardTimer.cancel();
                rewardTimer = null;
            }
            cancelTickTimer();
            return;
        }
        rewardEnabled = true;

        // interval is in seconds, but we operate in millis
        long interval = reward.getRewardInterval() * 1000;

        SharedPreferences preferences = context.getSharedPreferences("o7gamewall", Context.MODE_PRIVATE);
        // last reward time is stored in preferences
        long lastRewardTime = preferences != null ? preferences.getLong("rewardIcon", -1) : -1;
        // A missing key gives -1, so elapsedTime is roughly the whole epoch time and normally
        // exceeds interval.
        long elapsedTime = System.currentTimeMillis() - lastRewardTime;
        // Both timers are cancelled before restarting, so reapplying a configuration never leaves
        // two countdowns running.
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
        cancelTickTimer();
        if (elapsedTime >= interval) {
            // if interval has already elapsed, reward is immediately ready
            setRewardAvailable(true);
            remainingMillis = 0;
            updateView();
        } else {
            // Example: an interval of 600,000 ms with 150,000 ms elapsed leaves 450,000 ms. That
            // value is stored with its start timestamp.
            startElapsedMillis = SystemClock.elapsedRealtime();
            remainingMillis = interval - elapsedTime;
            intervalMillis = remainingMillis;
            // interval not elapsed yet, set automatic timer for remaining time
            setRewardAvailable(false);
            updateView();
            rewardTimer = new RewardTimer(remainingMillis);
            rewardTimer.start();
            // if we have an attached view, start ticking timer
            if (rewardView != null) {
                tickTimer = new TickTimer(remainingMillis);
                tickTimer.start();
            }
        }
    }

    public final void setRewardAvailable(boolean available) {
        // Repeated values are ignored, so the plugin only hears about changes.
        if (rewardAvailable != null && rewardAvailable == available) {
            return;
        }
        rewardAvailable = available;
        // The cast requires the callbacks to be a IxbeNiaPlugin; any other implementation throws
        // ClassCastException.
        IxbeNiaPlugin plugin = (IxbeNiaPlugin) pluginHolder.plugin;
        plugin.messenger.sendMessage(
                "IxbeNiaPlugin",
                "IxbeNiaRewardAvailable",
                Boolean.toString(available));
    }

    /**
     * Called after the claim time has been stored: the reward turns unavailable and the countdown
     * restarts from that time.
     */
    public void markClaimed(GWConfiguration conf) {
        applyConfiguration(conf);
    }

    public void attachRewardView(RewardView v) {
        // The old tick timer is stopped when a view is replaced or detached (null), so a stale
        // view is never ticked.
        if (rewardView != null || v == null) {
            cancelTickTimer();
        }

        rewardView = v;
        if (v != null && rewardEnabled && !rewardAvailable) {
            // Example: 450,000 ms counted from a start 100,000 ms ago gives a 350,000 ms tick
            // timer.
            long elapsedMillis = SystemClock.elapsedRealtime() - startElapsedMillis;
            long remainingMillis = intervalMillis - elapsedMillis;
            tickTimer = new TickTimer(remainingMillis);
            tickTimer.start();
        }
        updateView();
    }

    /**
     * One-shot timer that marks the reward available. It also runs while no view is attached.
     */
    public class RewardTimer extends CountDownTimer {
        public RewardTimer(long period) {
            // count down only once
            super(period, Integer.MAX_VALUE);
        }

        @Override
        public void onTick(long l) {}

        @Override
        public void onFinish() {
            // time elapsed, change icon image and text visibility
            setRewardAvailable(true);
            remainingMillis = 0;
            updateView();
        }
    }

    public class TickTimer extends CountDownTimer {
        public TickTimer(long period) {
            // count down every 1000 ms
            super(period, 1000L);
        }

        @Override
        public void onTick(long l) {
            // l is the time left until finish; storing it lets updateView and a later attach show
            // the same value.
            remainingMillis = l;
            updateView();
        }

        /**
         * Expiry is handled by RewardTimer; this timer only drives the display.
         */
        @Override
        public void onFinish() {}
    }


}

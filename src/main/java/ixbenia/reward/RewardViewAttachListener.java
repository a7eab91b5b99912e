/*
 * Ties the reward view's lifetime to its window. Attaching hands the view to the controller, and
 * detaching passes null, which cancels the per-second countdown timer.
 */
package ixbenia.reward;

import android.view.View;

public class RewardViewAttachListener implements View.OnAttachStateChangeListener {
    public final RewardController controller;
    public final RewardView rewardView;

    public RewardViewAttachListener(RewardController controller, RewardView rewardView) {
        this.rewardView = rewardView;
        this.controller = controller;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        controller.attachRewardView(rewardView);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        controller.attachRewardView(null);
    }
}

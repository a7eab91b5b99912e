/*
 * A base tile with a reward flag, which defaults to false. Its type stays null unless it is set.
 */
package com.ixtenix.ixbenia.data;

import androidx.annotation.Keep;

/**
 * The reward tile of the wall.
 */
@Keep
public class GWRewardData extends GWBaseData {
    public boolean reward;

    public boolean isReward() {
        return reward;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }
}

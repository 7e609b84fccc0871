/*
 * Fixes the rewarded payout at 15 and grants it by adding that amount to the shared CounterStore
 * counter.
 */
package net.selvovex.squarez.ads.rewarded.rewardconfig;

import net.selvovex.squarez.ads.rewarded.RewardedAds;
import net.selvovex.squarez.storage.CounterStore;

public class DefaultRewardConfig implements RewardedAds.RewardConfig {
    @Override
    public void grantReward() {
        CounterStore.getInstance().add(getRewardAmount());
    }

    @Override
    public int getRewardAmount() {
        return 15;
    }
}

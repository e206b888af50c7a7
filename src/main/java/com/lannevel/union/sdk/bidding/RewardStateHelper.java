/*
 * Clears the reward-granted and second-step flags kept in AdCacheStore.
 */
package com.lannevel.union.sdk.bidding;

/**
 * 激励状态重置
 */
public final class RewardStateHelper {

    public static void reset() {
        AdCacheStore.rewardGranted = false;
        AdCacheStore.isSecondStep = false;
    }
}

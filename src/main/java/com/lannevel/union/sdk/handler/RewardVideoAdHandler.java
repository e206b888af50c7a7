/*
 * Binds the waterfall handler to reward video ads. A loaded ad is wrapped as a reward ad, stored
 * in the reward cache and passed to the request's reward listener; the error that follows the last
 * unit goes to that listener too.
 */
package com.lannevel.union.sdk.handler;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.AdRequest;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

/**
 * 瀑布流激励视频：a loaded ad goes into AdCacheStore.rewardCache.
 */
public final class RewardVideoAdHandler extends WaterfallAdHandler<UnionRewardVideoAd> {

    public RewardVideoAdHandler(UnionAdSlot slot, AdRequest request, List list, CyclicBarrier barrier, ExecutorService executor) {
        super(slot, request, list, barrier);
    }

    @Override
    UnionRewardVideoAd wrap(AdInfo adInfo) {
        return new UnionRewardVideoAdImpl(adInfo);
    }

    @Override
    Map<Long, List<UnionRewardVideoAd>> cache() {
        return AdCacheStore.rewardCache;
    }

    @Override
    void notifyLoad(UnionRewardVideoAd ad) {
        // With no reward listener, the ad is still cached and the barrier is still passed, but no
        // one is notified.
        if (request.rewardListener != null) {
            request.rewardListener.onRewardVideoAdLoad(ad);
        }
    }

    @Override
    void notifyError(int code, String message) {
        // Called only once the unit list is empty, so only the last failure is passed on.
        if (request.rewardListener != null) {
            request.rewardListener.onError(code, message);
        }
    }
}

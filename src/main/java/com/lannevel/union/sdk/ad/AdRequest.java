package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One waterfall unit request: the counters and listeners it shares with its walk, and the
 * handler that takes the answer.
 */
public final class AdRequest {
    public final AtomicInteger loadCount;
    public final AtomicInteger showCount;
    public final boolean bidding;
    public final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public LoadCallback handler;

    AdRequest(AdRequestBuilder builder) {
        loadCount = builder.loadCount;
        showCount = builder.showCount;
        bidding = builder.bidding;
        fullScreenListener = builder.fullScreenListener;
        rewardListener = builder.rewardListener;
    }

    /**
     * The answer to one request: the loaded ad's AdInfo, or the network's error.
     */
    public interface LoadCallback {
        void onLoad(AdInfo adInfo);

        void onError(int code, String message);
    }

    public static final class AdRequestBuilder {
        public AtomicInteger loadCount;
        public AtomicInteger showCount;
        public boolean bidding;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

/*
 * Declares the reward video ad and a listener for its load or load error.
 */
package com.lannevel.union.sdk;

/**
 * 激励视频广告
 */
public interface UnionRewardVideoAd extends UnionAd {

    interface UnionRewardVideoAdListener {
        void onRewardVideoAdLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }
}

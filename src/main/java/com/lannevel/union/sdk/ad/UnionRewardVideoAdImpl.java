/*
 * Wraps an AdInfo as a reward video ad, measuring cache age and validity from construction.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * 激励视频广告
 */
public final class UnionRewardVideoAdImpl extends BaseUnionAdImpl implements UnionRewardVideoAd {
    public UnionRewardVideoAdImpl(AdInfo adInfo) {
        super(adInfo);
    }
}

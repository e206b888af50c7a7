/*
 * Wraps an AdInfo as a banner ad; BaseUnionAdImpl supplies its cpm, age and validity.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionBannerAd;

/**
 * banner广告
 */
public final class UnionBannerAdImpl extends BaseUnionAdImpl implements UnionBannerAd {
    public UnionBannerAdImpl(AdInfo adInfo) {
        super(adInfo);
    }
}

/*
 * Wraps an AdInfo as a feed ad; BaseUnionAdImpl supplies its cpm, age and validity.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionFeedAd;

/**
 * 信息流广告
 */
public final class UnionFeedAdImpl extends BaseUnionAdImpl implements UnionFeedAd {
    public UnionFeedAdImpl(AdInfo adInfo) {
        super(adInfo);
    }
}

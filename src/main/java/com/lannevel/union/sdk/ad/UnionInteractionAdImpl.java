/*
 * Wraps an AdInfo as an interaction ad, measuring cache age and validity from construction.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionInteractionAd;

/**
 * 插屏广告
 */
public final class UnionInteractionAdImpl extends BaseUnionAdImpl implements UnionInteractionAd {
    public UnionInteractionAdImpl(AdInfo adInfo) {
        super(adInfo);
    }
}

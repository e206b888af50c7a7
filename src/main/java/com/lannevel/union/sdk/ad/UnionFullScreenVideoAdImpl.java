/*
 * Wraps an AdInfo as a full screen video ad, measuring cache age and validity from construction.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;

/**
 * 全屏视频广告
 */
public final class UnionFullScreenVideoAdImpl extends BaseUnionAdImpl implements UnionFullScreenVideoAd {
    public UnionFullScreenVideoAdImpl(AdInfo adInfo) {
        super(adInfo);
    }
}

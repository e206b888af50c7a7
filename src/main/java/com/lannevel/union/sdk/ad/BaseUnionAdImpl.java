package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionAd;

/**
 * The cached-ad part shared by the reward, full screen, interaction, banner and feed ads: the
 * AdInfo plus the creation time that the cache age and validity are measured from.
 */
abstract class BaseUnionAdImpl implements UnionAd {
    private final long createTime;
    final AdInfo adInfo;

    BaseUnionAdImpl(AdInfo adInfo) {
        this.createTime = System.currentTimeMillis();
        this.adInfo = adInfo;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public final String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public final boolean isValid() {
        // Ten minutes unless a positive adInfo.timeout, in milliseconds, replaces it.
        long time = 600 * 1000;
        if (adInfo != null && adInfo.timeout > 0) {
            time = adInfo.timeout;
        }
        return System.currentTimeMillis() - createTime < time;
    }
}

package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ad.AdInfo;

/**
 * What every cached ad of any format offers to the caches, the selectors and the bidding handlers.
 */
public interface UnionAd {
    AdInfo getAdInfo();

    String getCpm();

    /**
     * Whole seconds since the ad was created.
     */
    String getCacheTime();

    boolean isValid();
}

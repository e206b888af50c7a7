/*
 * Holds the banner ad caches keyed by slot id; each alias is the same map object as the field it
 * is set from.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.union.sdk.UnionBannerAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * banner 广告缓存, keyed by slot id.
 */
public final class AdCache {
    public static final Map<Long, List<UnionBannerAd>> bannerBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionBannerAd>> cacheBannerAd = bannerBiddingCache;
    /**
     * A map separate from bannerBiddingCache.
     */
    public static final Map<Long, List<UnionBannerAd>> bannerWfCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionBannerAd>> expressCache = bannerWfCache;
}

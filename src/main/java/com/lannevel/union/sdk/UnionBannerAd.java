package com.lannevel.union.sdk;

/**
 * banner广告
 */
public interface UnionBannerAd extends UnionAd {
}

package com.lannevel.union.sdk;

/**
 * 信息流广告
 */
public interface UnionFeedAd extends UnionAd {
}

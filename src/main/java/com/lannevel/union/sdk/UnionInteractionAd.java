package com.lannevel.union.sdk;

/**
 * 插屏广告
 */
public interface UnionInteractionAd extends UnionAd {
}

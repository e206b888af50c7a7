/*
 * Declares the full screen video ad and a listener that gets either the loaded ad or an error.
 */
package com.lannevel.union.sdk;

/**
 * 全屏视频广告
 */
public interface UnionFullScreenVideoAd extends UnionAd {

    interface UnionFullScreenVideoAdListener {
        void onFullScreenVideoAdLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String message);
    }
}

/*
 * Binds the waterfall handler to full screen video ads. A loaded ad is wrapped, stored in the full
 * screen cache and passed to the request's full screen listener; the error that follows the last
 * unit goes to that listener too.
 */
package com.lannevel.union.sdk.handler;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.AdRequest;
import com.lannevel.union.sdk.ad.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

/**
 * 瀑布流全屏视频：a loaded ad goes into AdCacheStore.fullScreenCache.
 */
public final class VideoAdFlowHandler extends WaterfallAdHandler<UnionFullScreenVideoAd> {

    public VideoAdFlowHandler(UnionAdSlot slot, AdRequest request, List list, CyclicBarrier barrier, ExecutorService executor) {
        super(slot, request, list, barrier);
    }

    @Override
    UnionFullScreenVideoAd wrap(AdInfo adInfo) {
        return new UnionFullScreenVideoAdImpl(adInfo);
    }

    @Override
    Map<Long, List<UnionFullScreenVideoAd>> cache() {
        return AdCacheStore.fullScreenCache;
    }

    @Override
    void notifyLoad(UnionFullScreenVideoAd ad) {
        // With no full screen listener, the ad still stays cached and the barrier is still passed.
        if (request.fullScreenListener != null) {
            request.fullScreenListener.onFullScreenVideoAdLoad(ad);
        }
    }

    @Override
    void notifyError(int code, String message) {
        // Reached only when the handler's list is empty, so earlier failures are not passed on
        // here.
        if (request.fullScreenListener != null) {
            request.fullScreenListener.onError(code, message);
        }
    }
}

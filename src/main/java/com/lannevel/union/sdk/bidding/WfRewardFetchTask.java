/*
 * Runs one step of a waterfall video load. Under a lock on the shared store it takes the next
 * ad-unit entry from a list that several tasks can share. Outside the lock it builds an AdRequest
 * and starts a load chosen by the entry's video type. The handler attached to each load receives
 * the same list, CyclicBarrier and ExecutorService, while the counters and listeners pass straight
 * into the request.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdRequest;
import com.lannevel.union.sdk.handler.RewardVideoAdHandler;
import com.lannevel.union.sdk.handler.VideoAdFlowHandler;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

final class WfRewardFetchTask implements Runnable {
    final AdCacheStore store;
    final UnionAdSlot slot;
    /**
     * Raw list of pending entries, shared with the handlers; each run removes at most one entry
     * from its front.
     */
    final List list;
    final AtomicInteger loadCount;
    final AtomicInteger showCount;
    final boolean bidding;
    final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    final CyclicBarrier barrier;
    final ExecutorService executor;

    WfRewardFetchTask(AdCacheStore store, UnionAdSlot slot, List list, AtomicInteger loadCount, AtomicInteger showCount, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullVideoListener, UnionRewardVideoAd.UnionRewardVideoAdListener rewardVideoListener, CyclicBarrier barrier, ExecutorService executor) {
        this.store = store;
        this.slot = slot;
        this.list = list;
        this.loadCount = loadCount;
        this.showCount = showCount;
        // Every task built by this constructor requests with bidding set to true, whatever kind of
        // slot it carries.
        this.bidding = true;
        this.fullScreenListener = fullVideoListener;
        this.rewardListener = rewardVideoListener;
        this.barrier = barrier;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {

            // Works on a clone, so setWf_switch below changes only this request's slot and not the
            // shared one.
            UnionAdSlot slotCopy = slot.clone();
            AdTypeInfo info;
            // Reading the entry and removing index 0 happen under one lock on store, so tasks that
            // also lock store cannot interleave between the read and the removal.
            synchronized (store) {
                info = AdCacheStore.takeFirstInfo(list);
                // A null entry ends the task with nothing requested, logged or removed from the
                // list.
                if (info == null) {
                    return;
                }

                // This chain only picks the log text. Retry is tested first, so a retried slot
                // that is not 06 logs as a retry even when it is also a bidding or high-price
                // slot.
                if (slotCopy.getRty_cn() > 0 && !slotCopy.isOtherAD()) {
                    BLogger.e("UAD_LOG", "" + slotCopy.getSlotId() + " 请求重试场景广告" + "  unitId=" + info.getUnitId());
                } else if (slotCopy.isBiddingSlot()) {
                    BLogger.e("UAD_LOG", "" + slotCopy.getSlotId() + " 请求bidding场景广告" + "  unitId=" + info.getUnitId());
                } else if (slotCopy.isHigh()) {
                    BLogger.e("UAD_LOG", "" + slotCopy.getSlotId() + " 请求高价场景广告" + "  unitId=" + info.getUnitId());
                } else if (slotCopy.isOtherAD()) {
                    BLogger.e("UAD_THIRD", "" + slotCopy.getSlotId() + " 请求06场景广告" + "  unitId=" + info.getUnitId());
                } else {
                    BLogger.e("UAD_WF_LOG", "" + slotCopy.getSlotId() + " 请求00、02场景广告" + " size=" + list.size() + " unitId=" + info.getUnitId());
                }
                list.remove(0);
                slotCopy.setWf_switch("1");
            }
            BLogger.e("UAD_LOG", "线程" + Thread.currentThread().getName() + ":" + Thread.currentThread().getName() + "执行第1步。");
            BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频wfSoList.unitid= " + info.getUnitId() + " vadType" + info.getVideoAdType());
            // The counters, listeners and bidding flag are copied into the builder, and build()
            // runs once per task.
            AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
            builder.loadCount = this.loadCount;
            builder.showCount = this.showCount;
            builder.bidding = this.bidding;
            builder.fullScreenListener = this.fullScreenListener;
            builder.rewardListener = this.rewardListener;
            AdRequest adRequest = builder.build();
            // The type match ignores case. fs and drw fill through fillAdSlot, frw through
            // fillExpressSlot and srw through fillSplashVideoSlot, each with a VideoAdFlowHandler;
            // any other value, null included, gets a RewardVideoAdHandler and fillBannerSlot.
            if ("fs".equalsIgnoreCase(info.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏视频 ");
                // The handler is set before the fill call, so the request passed in already
                // carries it.
                adRequest.handler = new VideoAdFlowHandler(slotCopy, adRequest, list, barrier, executor);
                AdLoader.fillAdSlot(slotCopy, adRequest, info);
            } else if ("drw".equalsIgnoreCase(info.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏draw视频 ");
                adRequest.handler = new VideoAdFlowHandler(slotCopy, adRequest, list, barrier, executor);
                AdLoader.fillAdSlot(slotCopy, adRequest, info);
            } else if ("frw".equalsIgnoreCase(info.getVideoAdType())) {
                BLogger.e("UAD_FEED_LOG", "请求瀑布流全屏feed视频 ");
                adRequest.handler = new VideoAdFlowHandler(slotCopy, adRequest, list, barrier, executor);
                AdLoader.fillExpressSlot(slotCopy, adRequest, info);
            } else if ("srw".equalsIgnoreCase(info.getVideoAdType())) {
                BLogger.e("UAD_SPLASH_LOG", "请求瀑布流全屏开屏视频 ");
                adRequest.handler = new VideoAdFlowHandler(slotCopy, adRequest, list, barrier, executor);
                AdLoader.fillSplashVideoSlot(slotCopy, adRequest, info);
            } else {
                BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频 ");
                adRequest.handler = new RewardVideoAdHandler(slotCopy, adRequest, list, barrier, executor);
                AdLoader.fillBannerSlot(slotCopy, adRequest, info);
            }
            BLogger.e("UAD_WF_LOG", "线程" + Thread.currentThread().getName() + ":" + slotCopy.getSlotId() + "执行第2步。");
        } catch (Exception e) {
            // A failure from the clone, the lookup or a fill call is only logged, and an entry
            // already removed from the list is not put back.
            BLogger.e("UAD_LOG", "fetchWfRewardVideoAd error:" + e.getMessage());
        }
    }
}

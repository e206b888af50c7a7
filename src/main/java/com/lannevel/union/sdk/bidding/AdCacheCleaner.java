/*
 * Prunes the static ad caches held in AdCacheStore and AdCache, one slot at a time. Five of the
 * methods share one pattern. If the slot maps to a non-empty list, they walk it from the last
 * index down, keep entries whose cacheFlag equals a single flag and whose isValid() is true,
 * remove the rest, and log sizes before and after. consumeCachedRewardAd is called with a used
 * reward video; it picks a branch by the ad's adType and slot, then either prunes the bidding list
 * or removes index 0 of another list. None of these methods takes a lock, and each catches its own
 * exceptions.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.AdCache;

/**
 * Holds only static methods and no fields; every list it changes belongs to AdCacheStore or
 * AdCache.
 */
public final class AdCacheCleaner {
    /**
     * 将多下载的bidding广告，删除
     */
    public static void removeNCacheBiddingRewardAd(long slotId) {
        try {
            // The slot must be present with a non-null, non-empty list; otherwise nothing is
            // logged or changed, so a slot with no bidding cache is a no-op.
            if (AdCacheStore.cacheBiddingVideoAd.containsKey(slotId) && (AdCacheStore.cacheBiddingVideoAd.get(slotId) != null && AdCacheStore.cacheBiddingVideoAd.get(slotId).size() > 0)) {
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding请求,cacheBiddingVideoAd.size=" + AdCacheStore.cacheBiddingVideoAd.get(slotId).size() + "删掉没有标记的bidding广告位");
                // Walking from the end lets remove(i) run inside the loop, because removing index
                // i shifts only entries above i, which were already visited. Example: [A flagged
                // and valid, B unflagged, C flagged but isValid() false] visits C (removed), B
                // (removed), A (kept), leaving [A].
                for (int i = AdCacheStore.cacheBiddingVideoAd.get(slotId).size() - 1; i >= 0; i--) {
                    // An entry survives only if both tests pass, so an ad still flagged
                    // FLAG_CACHED is removed once isValid() turns false.
                    if (AdCacheUtil.FLAG_CACHED == AdCacheStore.cacheBiddingVideoAd.get(slotId).get(i).getAdInfo().cacheFlag && AdCacheStore.cacheBiddingVideoAd.get(slotId).get(i).isValid()) {
                        BLogger.d("UAD_BIDDING_CACHE_LOG", "保留bidding缓存:cpm=" + AdCacheStore.cacheBiddingVideoAd.get(slotId).get(i).getAdInfo().cpm + " unitId=" + AdCacheStore.cacheBiddingVideoAd.get(slotId).get(i).getAdInfo().unitId);
                    } else {
                        BLogger.d("UAD_BIDDING_CACHE_LOG", "比价结束，清除bidding缓存:cpm=" + AdCacheStore.cacheBiddingVideoAd.get(slotId).get(i).getAdInfo().cpm + " unitId=" + AdCacheStore.cacheBiddingVideoAd.get(slotId).get(i).getAdInfo().unitId);
                        AdCacheStore.cacheBiddingVideoAd.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG", "删掉没有标记的bidding广告位后,cacheBiddingVideoAd.size=" + AdCacheStore.cacheBiddingVideoAd.get(slotId).size());
            }
        } catch (Exception e) {
            // A failure stops the walk partway; entries already removed stay removed, and only the
            // message is logged.
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeNCacheBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * 激励视频缓存清理
     */
    public static void consumeCachedRewardAd(UnionRewardVideoAd rewardVideoAd) {
        try {
            // The branch is chosen by adType. "2" prunes the slot's bidding list, "3" touches
            // cacheOtherVideoAd, and any other value, null included, goes to the high-price or
            // waterfall lists.
            long slotId = rewardVideoAd.getAdInfo().slotId;
            if ("2".equals(rewardVideoAd.getAdInfo().adType)) {//第三方广告
                // This loop only logs each entry's cpm and cacheTime; the list is changed by the
                // call below.
                for (int i = 0; i < AdCacheStore.cacheBiddingVideoAd.get(rewardVideoAd.getAdInfo().slotId).size(); i++) {
                    BLogger.e("UAD_LOG", rewardVideoAd.getAdInfo().slotId + "->第三方bidding列表的 cpm=" + AdCacheStore.cacheBiddingVideoAd.get(slotId).get(i).getCpm() +
                            " cacheTime=" + AdCacheStore.cacheBiddingVideoAd.get(slotId).get(i).getCacheTime());
                }
                // Consuming a bidding ad does not remove that ad object by identity: the slot's
                // list is pruned down to the entries still flagged FLAG_CACHED and valid.
                removeNCacheBiddingRewardAd(rewardVideoAd.getAdInfo().slotId);
            } else if ("3".equals(rewardVideoAd.getAdInfo().adType)) {//第三方广告
                // cacheOtherVideoAd is not looked up by slot, and remove(0) is applied to it
                // without matching rewardVideoAd.
                AdCacheStore.cacheOtherVideoAd.remove(0);
            } else {
                // The waterfall list of the ad's own slot is logged only when the slot has an
                // entry.
                if (AdCacheStore.cacheWfVideoAd.containsKey(rewardVideoAd.getAdInfo().slotId)) {
                    for (int i = 0; i < AdCacheStore.cacheWfVideoAd.get(rewardVideoAd.getAdInfo().slotId).size(); i++) {
                        BLogger.e("UAD_LOG", rewardVideoAd.getAdInfo().slotId + "->瀑布流列表的 cpm=" + AdCacheStore.cacheWfVideoAd.get(slotId).get(i).getCpm() +
                                " cacheTime=" + AdCacheStore.cacheWfVideoAd.get(slotId).get(i).getCacheTime());
                    }
                }
                // The high-price list is used only when it is non-empty and the consumed ad's slot
                // equals highId; an ad from any other slot falls through to the waterfall branch.
                long highId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                if (AdCacheStore.cacheHighVideoAd.containsKey(highId) && AdCacheStore.cacheHighVideoAd.get(highId).size() > 0 && rewardVideoAd.getAdInfo().slotId == highId) {
                    for (int i = 0; i < AdCacheStore.cacheHighVideoAd.get(highId).size(); i++) {
                        BLogger.e("UAD_LOG", "高价列表排序后列表的 cpm=" + AdCacheStore.cacheHighVideoAd.get(highId).get(i).getCpm() +
                                " cacheTime=" + AdCacheStore.cacheHighVideoAd.get(highId).get(i).getCacheTime());
                    }
                    // Removes index 0 instead of searching for rewardVideoAd, so this relies on
                    // the shown ad being first in the high-price list.
                    AdCacheStore.cacheHighVideoAd.get(highId).remove(0);

                } else {
                    // biddingId feeds only the log below; the removal that follows targets the
                    // consumed ad's own slot.
                    long biddingId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    if (AdCacheStore.cacheWfVideoAd.containsKey(biddingId) && AdCacheStore.cacheWfVideoAd.get(biddingId).size() > 0) {
                        for (int i = 0; i < AdCacheStore.cacheWfVideoAd.get(biddingId).size(); i++) {
                            BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + AdCacheStore.cacheWfVideoAd.get(biddingId).get(i).getCpm() +
                                    " cacheTime=" + AdCacheStore.cacheWfVideoAd.get(biddingId).get(i).getCacheTime());
                        }
                    }
                    // The head of the ad slot's waterfall list is dropped. Any exception from this
                    // lookup or removal lands in the empty catch, and the method returns with no
                    // log.
                    AdCacheStore.cacheWfVideoAd.get(rewardVideoAd.getAdInfo().slotId).remove(0);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * 将多下载的feed广告，删除
     */
    public static void removeNCacheBiddingFeedAd(long slotId) {
        try {
            // Same backward keep-or-remove pass as the reward prune, applied to cacheBiddingFeedAd
            // and logged under UAD_FEED_LOG. Each log line carries source, cpm, flag, unitId and
            // validity.
            if (AdCacheStore.cacheBiddingFeedAd.containsKey(slotId) && (AdCacheStore.cacheBiddingFeedAd.get(slotId) != null && AdCacheStore.cacheBiddingFeedAd.get(slotId).size() > 0)) {
                for (int i = AdCacheStore.cacheBiddingFeedAd.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheUtil.FLAG_CACHED == AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).getAdInfo().cacheFlag && AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).isValid()) {
                        //保留
                        BLogger.d("UAD_FEED_LOG", "feedCache3 保留前N标记source：" + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).getAdInfo().source + " cpm:" + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).getAdInfo().cpm + " flag:"
                                + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).getAdInfo().cacheFlag + " unitId:" + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).getAdInfo().unitId + " isValid:" + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).isValid());
                    } else {
                        BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记source:" + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).getAdInfo().source + " cpm:" + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).getAdInfo().cpm + " flag:"
                                + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).getAdInfo().cacheFlag + " unitId:" + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).getAdInfo().unitId + " isValid:" + AdCacheStore.cacheBiddingFeedAd.get(slotId).get(i).isValid());
                        // A forward walk would skip the entry that slides into index i after this
                        // removal; the descending index avoids that.
                        AdCacheStore.cacheBiddingFeedAd.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记后bid队列大小:" + AdCacheStore.cacheBiddingFeedAd.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_FEED_LOG", "feedCache3 removeNCacheBiddingFeedAd error:" + e.getMessage());
        }
    }

    /**
     * 将多下载的全屏视频广告，删除
     */
    public static void removeNCacheBiddingFullAd(long slotId) {
        try {
            // Full-screen version of the same prune on cacheBiddingFullAd. Size is logged before
            // the walk and again after it, so the number removed is the difference of the two
            // logs.
            if (AdCacheStore.cacheBiddingFullAd.containsKey(slotId) && (AdCacheStore.cacheBiddingFullAd.get(slotId) != null && AdCacheStore.cacheBiddingFullAd.get(slotId).size() > 0)) {
                BLogger.d("UAD_FULL_LOG", "FullThree bid size：" + AdCacheStore.cacheBiddingFullAd.get(slotId).size());
                for (int i = AdCacheStore.cacheBiddingFullAd.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheUtil.FLAG_CACHED == AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).getAdInfo().cacheFlag && AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).isValid()) {
                        //保留
                        BLogger.d("UAD_FULL_LOG", "FullThree 保留前N标记source：" + AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).getAdInfo().source + " cpm:" + AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).getAdInfo().cpm + " flag:"
                                + AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).getAdInfo().cacheFlag + " unitID:" + AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).getAdInfo().unitId + " isValid:" + AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).isValid());
                    } else {
                        //删除
                        BLogger.d("UAD_FULL_LOG", "FullThree 删除非标记source：" + AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).getAdInfo().source + " cpm:" + AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).getAdInfo().cpm + " unitID:"
                                + AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).getAdInfo().unitId + " isValid:" + AdCacheStore.cacheBiddingFullAd.get(slotId).get(i).isValid());
                        AdCacheStore.cacheBiddingFullAd.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_FULL_LOG", "FullThree 删掉未标记bidding广告位后,bid size=" + AdCacheStore.cacheBiddingFullAd.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "FullThree removeNCacheBiddingFullAd Exception:" + e.getMessage());
        }

    }

    /**
     * 将多下载的banner广告，删除
     */
    public static void removeNCacheBiddingBannerAd(long slotId) {
        try {
            // The banner cache lives in AdCache rather than AdCacheStore, but the keep rule and
            // the backward walk are unchanged.
            if (AdCache.cacheBannerAd.containsKey(slotId) && (AdCache.cacheBannerAd.get(slotId) != null && AdCache.cacheBannerAd.get(slotId).size() > 0)) {
                BLogger.d("UAD_BANNER_LOG", "banner bid size：" + AdCache.cacheBannerAd.get(slotId).size());
                for (int i = AdCache.cacheBannerAd.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheUtil.FLAG_CACHED == AdCache.cacheBannerAd.get(slotId).get(i).getAdInfo().cacheFlag && AdCache.cacheBannerAd.get(slotId).get(i).isValid()) {
                        //保留
                        BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 保留前N标记source：" + AdCache.cacheBannerAd.get(slotId).get(i).getAdInfo().source + " cpm:" + AdCache.cacheBannerAd.get(slotId).get(i).getAdInfo().cpm + " flag:"
                                + AdCache.cacheBannerAd.get(slotId).get(i).getAdInfo().cacheFlag + " unitID:" + AdCache.cacheBannerAd.get(slotId).get(i).getAdInfo().unitId + " isValid:" + AdCache.cacheBannerAd.get(slotId).get(i).isValid());
                    } else {
                        //删除
                        BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删除非标记source：" + AdCache.cacheBannerAd.get(slotId).get(i).getAdInfo().source + " cpm:" + AdCache.cacheBannerAd.get(slotId).get(i).getAdInfo().cpm + " unitID:"
                                + AdCache.cacheBannerAd.get(slotId).get(i).getAdInfo().unitId + " isValid:" + AdCache.cacheBannerAd.get(slotId).get(i).isValid());
                        AdCache.cacheBannerAd.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删掉未标记bidding广告位后,bid size=" + AdCache.cacheBannerAd.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "bannerAdCacheThree removeNCacheBiddingBannerAd Exception:" + e.getMessage());
        }

    }

    /**
     * 新bidding缓存清理
     */
    public static void removeCacheNewBiddingRewardAd(long slotId) {
        try {
            if (AdCacheStore.cacheBiddingVideoAdNew.containsKey(slotId) && (AdCacheStore.cacheBiddingVideoAdNew.get(slotId) != null && AdCacheStore.cacheBiddingVideoAdNew.get(slotId).size() > 0)) {
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + AdCacheStore.cacheBiddingVideoAdNew.get(slotId).size() + " 删掉没有标记的bidding广告位");
                for (int i = AdCacheStore.cacheBiddingVideoAdNew.get(slotId).size() - 1; i >= 0; i--) {
                    // Unlike the other prune methods, entries are kept here only when their
                    // cacheFlag equals FLAG_BIDDING, and kept entries are not logged one by one.
                    if (AdCacheUtil.FLAG_BIDDING == AdCacheStore.cacheBiddingVideoAdNew.get(slotId).get(i).getAdInfo().cacheFlag && AdCacheStore.cacheBiddingVideoAdNew.get(slotId).get(i).isValid()) {
                        //保留
                    } else {
                        // Removed entries are dropped without a per-entry log; only the sizes
                        // before and after appear.
                        AdCacheStore.cacheBiddingVideoAdNew.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG", "启动bidding定时请求,cacheBiddingVideoAdNew.size=" + AdCacheStore.cacheBiddingVideoAdNew.get(slotId).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeCacheNewBiddingRewardAd Exception:" + e.getMessage());
        }
    }

}

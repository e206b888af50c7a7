/*
 * Static helpers that check, prune and rank the shared ad caches held in AdCacheStore and AdCache,
 * which map a slot id to a list of loaded ads. Most has...Buff methods walk one slot's list from
 * the end, report and remove each entry whose isValid() is false, and return whether any entry
 * stayed valid, so a simple check also changes the caches. The cpm getters build on those checks:
 * they gather the head of each list that passed, sort with ComparatorSort, and parse the first
 * entry's cpm string, using -1 for nothing usable and -2 for cached but expired. The
 * update...Flags methods stamp cacheFlag on the first N entries of a list, with N read from the ad
 * manager's configuration. getShowStrategy, getHighOffset and checkHighValueUser turn that cache
 * state into decisions for their callers.
 */
package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.u14ec.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state; every method is static and reads or changes the shared collections in
 * AdCacheStore and AdCache, so a method's result can depend on what an earlier call in this class
 * already removed.
 */
public final class AdCacheUtil {
    /**
     * 已缓存标记，用来标注广告已缓存
     */
    public static int FLAG_CACHED = 1;

    /**
     * 定时bidding缓存标记
     */
    public static int FLAG_BIDDING = 2;

    /**
     * 非缓存，标记广告不在缓存区
     */
    public static int FLAG_UNCACHED = 0;


    /**
     * Picks one bidding list by the server bso list, newBiddingCache when it is non-empty and
     * biddingCache otherwise, and returns true only when that slot's list has entries and none
     * passes isValid(). An absent or empty list, or any exception, gives false. Nothing is removed
     * here, unlike the has...Buff methods, so getShowStrategy can run it without changing the
     * cache.
     */
    private static boolean allCachedAdsInvalid(long slotId) {
        try {
            // The same null-or-empty bso test decides between the two bidding caches in
            // hasRewardCache, so both methods always look at the same list for a slot.
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (bsoList == null || bsoList.size() == 0) {
                if (AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId) != null && AdCacheStore.biddingCache.get(slotId).size() > 0) {
                    boolean isInvalid = true;
                    // The loop has no early exit; only whether any entry is valid matters.
                    // Example: [invalid, valid] gives false, [invalid, invalid] gives true.
                    for (int i = AdCacheStore.biddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.biddingCache.get(slotId).get(i).isValid()) {
                            isInvalid = false;
                        }
                    }
                    return isInvalid;
                }
            } else {
                if (AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId) != null && AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                    boolean isInvalid = true;
                    for (int i = AdCacheStore.newBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.newBiddingCache.get(slotId).get(i).isValid()) {
                            isInvalid = false;
                        }
                    }
                    return isInvalid;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * 获取激励视频缓存中最高的cpm
     */
    public static double getBestCachedCpm(long slotId) {
        // -1 means nothing usable and no cache at all; -2 is set further down when some list had
        // entries but none survived the validity checks.
        double result = -1;
        List<UnionRewardVideoAd> rewardAdCaches = new ArrayList<>();
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            boolean hasCache = false;
            // hasCache is worked out before the has...Buff calls below because those calls remove
            // invalid entries; checked afterwards, a slot holding only expired ads would look
            // empty and give -1 instead of -2. For highRewardCache only the map's own size is
            // tested, so any key counts, and the bidding lists are not null-checked, so a mapped
            // null list throws and falls to the -1 return.
            if ((AdCacheStore.rewardCache.containsKey(slotId) && AdCacheStore.rewardCache.get(slotId).size() > 0) ||
                    (AdCacheStore.highRewardCache.size() > 0)
                    || (AdCacheStore.rewardCache.containsKey(bidSlotId) && AdCacheStore.rewardCache.get(bidSlotId).size() > 0) ||
                    (AdCacheStore.rewardCache.containsKey(otherSlotId) && AdCacheStore.rewardCache.get(otherSlotId).size() > 0) ||
                    (AdCacheStore.newBiddingCache.containsKey(slotId)
                            && AdCacheStore.newBiddingCache.get(slotId).size() > 0) ||
                    (AdCacheStore.biddingCache.containsKey(slotId)
                            && AdCacheStore.biddingCache.get(slotId).size() > 0)) {
                hasCache = true;
            }
            // Each check prunes its list first, so after it passes every remaining entry passed
            // isValid() and the head at index 0 is a valid ad.
            if (hasRewardBuff(slotId)) {
                rewardAdCaches.add(AdCacheStore.rewardCache.get(slotId).get(0));
            }
            if (hasHighRewardBuff()) {
                // hasHighRewardBuff looks up the highest slot id on its own; it is the same
                // manager value read above, so the list it pruned is the one read here.
                rewardAdCaches.add(AdCacheStore.highRewardCache.get(highSlotId).get(0));
            }
            if (hasBiddingSlotBuff()) {
                rewardAdCaches.add(AdCacheStore.rewardCache.get(bidSlotId).get(0));
            }
            if (hasOtherSlotBuff()) {
                rewardAdCaches.add(AdCacheStore.rewardCache.get(otherSlotId).get(0));
            }
            // hasThirdBiddingBuff prunes both biddingCache and newBiddingCache for this slot and
            // is true if either kept a valid ad; each list that still has entries then adds its
            // own head, so up to two bidding candidates can enter the sort.
            if (hasThirdBiddingBuff(slotId)) {
                if (AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                    rewardAdCaches.add(AdCacheStore.newBiddingCache.get(slotId).get(0));
                }
                if (AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId).size() > 0) {
                    rewardAdCaches.add(AdCacheStore.biddingCache.get(slotId).get(0));
                }
            }
            if (rewardAdCaches.size() > 0) {
                // The winner is whichever entry ComparatorSort places first; its cpm string is
                // parsed, and a non-numeric value throws into the catch, which returns -1 because
                // result has not yet been set to -2. Example: rewardCache for the slot holds two
                // expired ads and nothing else is cached; hasCache is true, hasRewardBuff removes
                // both and returns false, the list stays empty, and the method returns -2.
                Collections.sort(rewardAdCaches, new ComparatorSort());
                BLogger.d("UAD_LOG", rewardAdCaches.get(0).getAdInfo().slotId + " 场景cpm最高缓存信息" + " source=" + rewardAdCaches.get(0).getAdInfo().source
                        + " cpm=" + rewardAdCaches.get(0).getAdInfo().cpm + " unitId=" + rewardAdCaches.get(0).getAdInfo().unitId);
                return Double.parseDouble(rewardAdCaches.get(0).getAdInfo().cpm);
            }
            if (hasCache) {
                result = -2;//有缓存
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Gathers candidates like getBestCachedCpm but returns the winning AdInfo instead of its cpm,
     * and null when nothing qualifies or any step throws. Slot ids are fetched only after their
     * check passes, and there is no -2 case. The two bidding caches are judged by their head alone
     * and are not pruned, so a valid ad behind an invalid head is not considered here.
     */
    public static AdInfo getBestCachedAdInfo(long slotId) {
        List<UnionRewardVideoAd> rewardAdCaches = new ArrayList<>();
        try {
            // This slot's reward entry passes the same hasRewardBuff validity check as in
            // getBestCachedCpm.
            if (hasRewardBuff(slotId)) {
                rewardAdCaches.add(AdCacheStore.rewardCache.get(slotId).get(0));
            }
            if (hasHighRewardBuff()) {
                long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                rewardAdCaches.add(AdCacheStore.highRewardCache.get(highSlotId).get(0));
            }
            if (hasBiddingSlotBuff()) {
                long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                rewardAdCaches.add(AdCacheStore.rewardCache.get(bidSlotId).get(0));
            }
            if (hasOtherSlotBuff()) {
                long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                rewardAdCaches.add(AdCacheStore.rewardCache.get(otherSlotId).get(0));
            }
            // The map size and null checks guard the get chain; only get(0).isValid() is tested,
            // so the list is left unchanged even when its head has expired.
            if (AdCacheStore.newBiddingCache.size() > 0 && AdCacheStore.newBiddingCache.get(slotId) != null && AdCacheStore.newBiddingCache.get(slotId).size() > 0 &&
                    AdCacheStore.newBiddingCache.get(slotId).get(0).isValid()) {
                rewardAdCaches.add(AdCacheStore.newBiddingCache.get(slotId).get(0));
            }
            if (AdCacheStore.biddingCache.size() > 0 && AdCacheStore.biddingCache.get(slotId) != null && AdCacheStore.biddingCache.get(slotId).size() > 0 &&
                    AdCacheStore.biddingCache.get(slotId).get(0).isValid()) {
                rewardAdCaches.add(AdCacheStore.biddingCache.get(slotId).get(0));
            }
            // Sorting the combined candidates with the same comparator as getBestCachedCpm means
            // both methods pick the same winner when the caches are in the same state.
            if (rewardAdCaches.size() > 0) {
                Collections.sort(rewardAdCaches, new ComparatorSort());
                BLogger.d("UAD_LOG", rewardAdCaches.get(0).getAdInfo().slotId + " 场景cpm最高缓存信息" + " source=" + rewardAdCaches.get(0).getAdInfo().source
                        + " cpm=" + rewardAdCaches.get(0).getAdInfo().cpm + " unitId=" + rewardAdCaches.get(0).getAdInfo().unitId);
                return rewardAdCaches.get(0).getAdInfo();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 处理feed流bidding缓存广告
     */
    public static void updateFeedBiddingFlags(long currentSlotId) {
        int count = 0;
        int feedBiddingCacheSize;
        try {
            feedBiddingCacheSize = AdTool.getAdTool().getAdxManager().getFeedBiddingCacheSize();
            // A slot with no feed list makes get return null and size() throw; the catch below
            // logs it and no flag changes.
            count = AdCacheStore.feedCache.get(currentSlotId).size();
            BLogger.d("UAD_FEED_LOG", "feedCache1 处理feed bid缓存，服务器下发bid缓存大小："
                    + feedBiddingCacheSize + " 实际bid大小：" + count);
            // A configured size of zero or less leaves every flag as it was, including FLAG_CACHED
            // marks from an earlier call.
            if (feedBiddingCacheSize <= 0) {
                return;
            }
            // Position decides the flag, so the list's order must already be the intended
            // priority. Example: configured size 2 and a list of four ads gives indexes 0 and 1
            // FLAG_CACHED, indexes 2 and 3 FLAG_UNCACHED.
            for (int j = 0; j < count; j++) {
                if (j < feedBiddingCacheSize) {
                    AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().cacheFlag = FLAG_CACHED;
                    BLogger.d("UAD_FEED_LOG", "feedCache1 标记前N缓存位置：" + j + " cpm:" + AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().cpm + " source:" + AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().source
                            + " unitId:" + AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().unitId + " flag:" + AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().cacheFlag);
                } else {
                    AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().cacheFlag = FLAG_UNCACHED;
                    BLogger.d("UAD_FEED_LOG", "feedCache1 标记非缓存位置：" + j + " cpm:" + AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().cpm + " source:" + AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().source
                            + " unitId:" + AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().unitId + " flag:" + AdCacheStore.feedCache.get(currentSlotId).get(j).getAdInfo().cacheFlag);
                }
            }
        } catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache1 handleFeedBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 是否有全屏bidding缓存
     */
    public static boolean hasFullBiddingBuff(long slotId) {
        boolean needShow = false;
        try {
            if (AdCacheStore.fullBiddingCache.size() > 0 && AdCacheStore.fullBiddingCache.containsKey(slotId) && AdCacheStore.fullBiddingCache.get(slotId) != null && AdCacheStore.fullBiddingCache.get(slotId).size() > 0) {
                // Walks from the end so remove(i) only shifts entries already visited; a forward
                // walk would skip the entry after each removal. Example: [A expired, B expired]
                // forward would remove A at index 0, then index 1 is past the end and B stays.
                for (int i = AdCacheStore.fullBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.fullBiddingCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        // Reported before removal, while the ad is still reachable from the list.
                        AdEventReporter.reportInvalid(AdCacheStore.fullBiddingCache.get(slotId).get(i));
                        AdCacheStore.fullBiddingCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        // An exception part way through is swallowed, so the result is whatever needShow held at
        // that point, and some invalid entries may remain.
        return needShow;
    }

    /**
     * 处理bidding全屏缓存广告
     */
    public static void updateFullBiddingFlags(long slotId) {
        int count = 0;
        try {
            int biddingCacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            // No list for the slot makes this throw; the catch logs the error and leaves every
            // flag unchanged.
            count = AdCacheStore.fullBiddingCache.get(slotId).size();
            BLogger.d("UAD_FULL_LOG", "处理bidding缓存，服务器配置bidding缓存大小=" + biddingCacheSize
                    + " 实际bidding缓存大小=" + count);
            if (biddingCacheSize <= 0) {
                return;
            }
            for (int j = 0; j < count; j++) {
                // Example: configured size 1 and three ads gives index 0 FLAG_CACHED and indexes 1
                // and 2 FLAG_UNCACHED; only the cached entry is logged.
                if (j < biddingCacheSize) {
                    AdCacheStore.fullBiddingCache.get(slotId).get(j).getAdInfo().cacheFlag = FLAG_CACHED;
                    BLogger.d("UAD_FULL_LOG", "标记缓存位置pos=" + j + " cpm=" + AdCacheStore.fullBiddingCache.get(slotId).get(j).getAdInfo().cpm + " unitId=" + AdCacheStore.fullBiddingCache.get(slotId).get(j).getAdInfo().unitId);
                } else {
                    AdCacheStore.fullBiddingCache.get(slotId).get(j).getAdInfo().cacheFlag = FLAG_UNCACHED;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "handleFullBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 判断缓存展示策略
     * 为1 没有任何缓存
     * 为2 缓存广告均已失效
     * 为3 只有bidding缓存，且其cpm不高于平均cpm
     * 其他情况返回空串
     */
    public static String getShowStrategy(long slotId) {
        try {
            // hasRewardCache looks only at the bidding caches and hasAnyCachedSlot only at
            // rewardCache under four slot ids, so "1" means none of those lists has any entry,
            // valid or not.
            if (!hasRewardCache(slotId) && !hasAnyCachedSlot(slotId)) {
                return "1";
            }
            // Both helpers return false for an empty list, so "2" needs a non-empty bidding list
            // with no valid ad and a non-empty rewardCache list, the first one found, with no
            // valid ad; if either kind is absent this step is skipped.
            if (allCachedAdsInvalid(slotId) && allSlotsInvalid(slotId)) {
                return "2";
            }
            //只有Bidding缓存广告
            if (hasRewardCache(slotId) && !hasAnyCachedSlot(slotId)) {
                List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
                // Only the biddingCache path is compared against the average; when the slot has a
                // bso list the method falls through to the empty string.
                if (bsoList == null || bsoList.size() == 0) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    // The avgCpm > 0 test stops a missing average of zero from matching. Example:
                    // head cpm "3.0" with average 4.0 gives "3"; with average 2.0 or 0 it gives
                    // "". A parse failure lands in the catch and also gives "".
                    if (Double.parseDouble(AdCacheStore.biddingCache.get(slotId).get(0).getCpm()) <= avgCpm && avgCpm > 0) {
                        return "3";
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * 是否有banner bidding缓存
     */
    public static boolean hasValidBannerBidding(long slotId) {
        boolean needShow = false;
        try {
            if (AdCache.bannerBiddingCache.size() > 0 && AdCache.bannerBiddingCache.containsKey(slotId) && AdCache.bannerBiddingCache.get(slotId) != null && AdCache.bannerBiddingCache.get(slotId).size() > 0) {
                for (int i = AdCache.bannerBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCache.bannerBiddingCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCache.bannerBiddingCache.get(slotId).get(i));
                        AdCache.bannerBiddingCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 是否有激励视频、bidding激励视频缓存
     */
    public static boolean hasRewardCache(long slotId) {
        try {
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            if (bsoList != null && bsoList.size() != 0) {
                if (AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId) != null && AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                    return true;
                }
            } else {
                if (AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId) != null && AdCacheStore.biddingCache.get(slotId).size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 处理插屏bidding缓存广告
     */
    public static void updateInterBiddingFlags(long slotID) {
        int count = 0;
        int biddingCacheSize = 0;
        try {
            biddingCacheSize = AdTool.getAdTool().getAdxManager().getInterBiddingCacheSize();
            // A missing list makes this throw; the catch only logs, so flags set by an earlier
            // call stay in place.
            count = AdCacheStore.interBiddingCache.get(slotID).size();
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne 处理bidding缓存，服务器配置bidding缓存大小=" + biddingCacheSize
                    + " 实际插屏bidding缓存大小：" + count);
            if (biddingCacheSize <= 0) {
                return;
            }
            // Example: configured size 3 and two ads marks both FLAG_CACHED; nothing is marked
            // uncached because the loop stops at count.
            for (int j = 0; j < count; j++) {
                if (j < biddingCacheSize) {
                    AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().cacheFlag = FLAG_CACHED;
                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne：标记插屏bidding缓存位置pos:" + j + " cpm:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().cpm + " source:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().source
                            + " unitId:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().unitId + " Wf_switch:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().wfSwitch + " flag:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().cacheFlag);
                } else {
                    AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().cacheFlag = FLAG_UNCACHED;
                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne：非标记插屏bidding缓存位置pos:" + j + " cpm:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().cpm + " source:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().source
                            + " unitId:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().unitId + " Wf_switch:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().wfSwitch + " flag:" + AdCacheStore.interBiddingCache.get(slotID).get(j).getAdInfo().cacheFlag);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_CP_LOG", "handleInterBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 处理banner bidding缓存广告
     */
    public static void updateBannerBiddingFlags(long slotId) {
        try {
            int bannerBiddingCacheSize = AdTool.getAdTool().getAdxManager().getBannerBiddingCacheSize();
            // Declared inside the try, so a missing slot list throws here and is logged before any
            // flag changes.
            int count = AdCache.bannerBiddingCache.get(slotId).size();
            BLogger.d("UAD_BANNER_LOG", "处理banner bidding缓存，服务器配置banner bidding缓存大小=" + bannerBiddingCacheSize
                    + " 实际Banner bidding缓存大小：" + count);
            if (bannerBiddingCacheSize <= 0) {
                return;
            }
            for (int j = 0; j < count; j++) {
                // Entries below the configured size become FLAG_CACHED and the rest FLAG_UNCACHED.
                // Example: size 1 with two banners marks index 0 cached and index 1 uncached.
                if (j < bannerBiddingCacheSize) {
                    AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().cacheFlag = FLAG_CACHED;
                    BLogger.d("UAD_BANNER_LOG", "标记banner bidding缓存位置pos:" + j + " cpm:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().cpm + " source:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().source
                            + " unitId:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().unitId + " Wf_switch:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().wfSwitch + " flag:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().cacheFlag);
                } else {
                    AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().cacheFlag = FLAG_UNCACHED;
                    BLogger.d("UAD_BANNER_LOG", "非标记banner bidding缓存位置pos:" + j + " cpm:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().cpm + " source:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().source
                            + " unitId:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().unitId + " Wf_switch:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().wfSwitch + " flag:" + AdCache.bannerBiddingCache.get(slotId).get(j).getAdInfo().cacheFlag);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "handleBannerBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 获取插屏缓存中最高的cpm
     */
    public static double getCachedInteractionCpm(long slotID) {
        try {
            double result = -1;
            // When the switch is off this returns -1 before touching either cache, so nothing is
            // pruned on that path.
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmInsert()) {
                return -1;
            }
            boolean hasValidWf = false;
            boolean hasValidBidding = false;
            boolean hasExpired = false;
            List<UnionInteractionAd> interAdList = new ArrayList<>();
            // Pruning is done inline instead of through hasInteractionBuff because each removal
            // also sets hasExpired, which the -2 result needs.
            if (AdCacheStore.interactionCache.size() > 0 && AdCacheStore.interactionCache.containsKey(slotID) && AdCacheStore.interactionCache.get(slotID) != null && AdCacheStore.interactionCache.get(slotID).size() > 0) {
                for (int i = AdCacheStore.interactionCache.get(slotID).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.interactionCache.get(slotID).get(i).isValid()) {
                        hasValidWf = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.interactionCache.get(slotID).get(i));
                        AdCacheStore.interactionCache.get(slotID).remove(i);
                        hasExpired = true;
                    }
                }
            }
            if (hasValidWf) {
                // After the loop every remaining entry passed isValid(), so the head at index 0 is
                // a valid ad.
                interAdList.add(AdCacheStore.interactionCache.get(slotID).get(0));
            }
            // Same inline pruning for interBiddingCache; hasExpired collects removals from both
            // lists.
            if (AdCacheStore.interBiddingCache.size() > 0 && AdCacheStore.interBiddingCache.containsKey(slotID) && AdCacheStore.interBiddingCache.get(slotID) != null && AdCacheStore.interBiddingCache.get(slotID).size() > 0) {
                for (int i = AdCacheStore.interBiddingCache.get(slotID).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.interBiddingCache.get(slotID).get(i).isValid()) {
                        hasValidBidding = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.interBiddingCache.get(slotID).get(i));
                        AdCacheStore.interBiddingCache.get(slotID).remove(i);
                        hasExpired = true;
                    }
                }
            }
            if (hasValidBidding) {
                interAdList.add(AdCacheStore.interBiddingCache.get(slotID).get(0));
            }
            if (interAdList.size() > 0) {
                // The first entry after ComparatorSort wins and its cpm string is parsed; a bad
                // string throws into the catch and gives -1.
                Collections.sort(interAdList, new ComparatorSort());
                BLogger.d("UAD_LOG", interAdList.get(0).getAdInfo().slotId + " 场景cpm最高缓存信息" + " source=" + interAdList.get(0).getAdInfo().source
                        + " cpm=" + interAdList.get(0).getAdInfo().cpm + " unitId=" + interAdList.get(0).getAdInfo().unitId);
                return Double.parseDouble(interAdList.get(0).getAdInfo().cpm);
            }
            // -2 only when at least one ad was removed in this call and nothing valid is left.
            // Example: interactionCache holds two expired ads and interBiddingCache is empty; both
            // are removed, interAdList stays empty and the result is -2. A list already empty
            // before the call gives -1.
            if (hasExpired) {
                result = -2;//缓存已失效
            }
            return result;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 是否存在竞价缓存
     */
    private static boolean hasBiddingBuff(long slotId) {
        try {
            if (AdCacheStore.biddingCache.size() > 0 && AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId) != null && AdCacheStore.biddingCache.get(slotId).size() > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 获取该场景Wf下所有场景缓存状态
     */
    private static boolean hasAnyCachedSlot(long slotId) {
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (AdCacheStore.rewardCache.containsKey(slotId) && AdCacheStore.rewardCache.get(slotId) != null && AdCacheStore.rewardCache.get(slotId).size() > 0) {
                return true;
            } else if (AdCacheStore.rewardCache.containsKey(highSlotId) && AdCacheStore.rewardCache.get(highSlotId) != null && AdCacheStore.rewardCache.get(highSlotId).size() > 0) {
                return true;
            } else if (AdCacheStore.rewardCache.containsKey(otherSlotId) && AdCacheStore.rewardCache.get(otherSlotId) != null && AdCacheStore.rewardCache.get(otherSlotId).size() > 0) {
                return true;
            } else if (AdCacheStore.rewardCache.containsKey(bidSlotId) && AdCacheStore.rewardCache.get(bidSlotId) != null && AdCacheStore.rewardCache.get(bidSlotId).size() > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 获取高价位
     */
    public static int getHighOffset(long slotID, List<AdSetting.Data.As.Wf.So> selectWfList) {
        // Computed outside the try, so a null selectWfList throws to the caller instead of being
        // logged.
        int highOffset = selectWfList.size();
        try {
            boolean hasHighReward = false;
            if (AdCacheStore.highRewardCache.size() > 0 && AdCacheStore.highRewardCache.containsKey(slotID) && AdCacheStore.highRewardCache.get(slotID) != null && AdCacheStore.highRewardCache.get(slotID).size() > 0) {
                hasHighReward = true;
            }
            if (hasHighReward) {
                double thresholdCpm = Double.parseDouble(AdCacheStore.highRewardCache.get(slotID).get(0).getCpm());
                // The inner try keeps a bidding lookup or parse failure from discarding the high
                // reward threshold; biddingCpm then stays 0 and the threshold is unchanged.
                try {
                    double biddingCpm = 0;
                    if (AdTool.getAdTool().getAdxManager().isBiddingJD() && hasRewardCache(slotID)) {
                        //获取激励视频缓存最高价
                        if (hasBiddingBuff(slotID)) {
                            biddingCpm = Double.parseDouble(AdCacheStore.biddingCache.get(slotID).get(0).getCpm());
                        } else {
                            if (hasNewBiddingCache(slotID)) {
                                biddingCpm = Double.parseDouble(AdCacheStore.newBiddingCache.get(slotID).get(0).getCpm());
                            }
                        }
                    }
                    if (biddingCpm > thresholdCpm) {
                        thresholdCpm = biddingCpm;
                    }
                } catch (Exception e) {
                }
                // The scan stops at the first entry at or below the threshold in list order, so
                // later, cheaper entries do not move the offset. The log line runs before the
                // assignment, so it shows the default value.
                for (int i = 0; i < selectWfList.size(); i++) {
                    if (Double.parseDouble(selectWfList.get(i).getCpm()) <= thresholdCpm) {
                        BLogger.d("UAD_LOG", "highOffset=" + highOffset);
                        highOffset = i;
                        break;
                    }
                }
            } else {
                // The full-screen fallback uses its head cpm directly, without the bidding
                // comparison applied to the reward path.
                boolean hasHighFullScreen = false;
                if (AdCacheStore.highFullScreenCache.size() > 0 && AdCacheStore.highFullScreenCache.containsKey(slotID) && AdCacheStore.highFullScreenCache.get(slotID) != null && AdCacheStore.highFullScreenCache.get(slotID).size() > 0) {
                    hasHighFullScreen = true;
                }
                if (hasHighFullScreen) {
                    for (int i = 0; i < selectWfList.size(); i++) {
                        if (Double.parseDouble(selectWfList.get(i).getCpm()) <= Double.parseDouble(AdCacheStore.highFullScreenCache.get(slotID).get(0).getCpm())) {
                            highOffset = i;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse error inside either scan leaves highOffset at whatever it held, normally the
            // list size since the assignment comes last.
            BLogger.e("UAD_LOG", "getHighOffset error:" + e.getMessage());
        }
        BLogger.d("UAD_LOG", "highOffset -->" + highOffset);
        return highOffset;
    }

    /**
     * 是否有高价值激励视频缓存
     */
    public static boolean hasHighRewardBuff() {
        boolean needShow = false;
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            if (highSlotId < 0) {
                return false;
            }
            if (AdCacheStore.highRewardCache.size() > 0 && AdCacheStore.highRewardCache.containsKey(highSlotId) && AdCacheStore.highRewardCache.get(highSlotId) != null && AdCacheStore.highRewardCache.get(highSlotId).size() > 0) {
                // The head is captured before pruning so reportNoValidCache still receives the
                // original first ad after every entry has been removed from the list.
                UnionRewardVideoAd unionRewardVideoAd = AdCacheStore.highRewardCache.get(highSlotId).get(0);
                for (int i = AdCacheStore.highRewardCache.get(highSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.highRewardCache.get(highSlotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.highRewardCache.get(highSlotId).get(i));
                        AdCacheStore.highRewardCache.get(highSlotId).remove(i);
                    }
                }
                // Sent only when the list had entries and all were invalid; an absent or empty
                // list sends nothing.
                if (!needShow) {
                    AdEventReporter.reportNoValidCache(unionRewardVideoAd);
                }
            }
            if (needShow) {
                BLogger.d("UAD_LOG", "高价瀑布流存在缓存激励视频");
            }
        } catch (Exception e) {
            Log.e("UAD", "hasHighRewardBuff error:" + e.getMessage());
        }
        return needShow;
    }

    /**
     * 是否有 激励视频缓存
     */
    public static boolean hasRewardBuff(long slotID) {
        boolean needShow = false;
        try {
            if (AdCacheStore.rewardCache.size() > 0 && AdCacheStore.rewardCache.containsKey(slotID) && AdCacheStore.rewardCache.get(slotID) != null && AdCacheStore.rewardCache.get(slotID).size() > 0) {
                // Kept from before the loop; after removals index 0 may hold a different ad or
                // none at all.
                UnionRewardVideoAd unionRewardVideoAd = AdCacheStore.rewardCache.get(slotID).get(0);
                for (int i = AdCacheStore.rewardCache.get(slotID).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(slotID).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.rewardCache.get(slotID).get(i));
                        AdCacheStore.rewardCache.get(slotID).remove(i);
                    }
                }
                if (!needShow) {
                    AdEventReporter.reportNoValidCache(unionRewardVideoAd);
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        return needShow;
    }

    /***
     * 是否有slot缓存
     */
    public static boolean hasSlotBuff(UnionAdSlot adSlot) {
        boolean needShow = false;
        try {
            if (AdCacheStore.slotCache.size() > 0 && AdCacheStore.slotCache.containsKey(adSlot.getSlotId()) && AdCacheStore.slotCache.get(adSlot.getSlotId()) != null && AdCacheStore.slotCache.get(adSlot.getSlotId()).size() > 0) {
                for (int i = AdCacheStore.slotCache.get(adSlot.getSlotId()).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.slotCache.get(adSlot.getSlotId()).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.slotCache.get(adSlot.getSlotId()).get(i));
                        AdCacheStore.slotCache.get(adSlot.getSlotId()).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 是否有adUnit 激励视频缓存
     */
    public static boolean hasAdUnitBuff(String adUnitId) {
        boolean needShow = false;
        try {
            if (AdCacheStore.rewardCache.size() > 0) {
                for (Map.Entry<Long, List<UnionRewardVideoAd>> entry : AdCacheStore.rewardCache.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        for (int i = 0; i < entry.getValue().size(); i++) {
                            // The loops continue after a match, but needShow only ever changes
                            // from false to true, so extra matches do not alter the result.
                            if (adUnitId.equals(entry.getValue().get(i).getAdInfo().unitId)
                                    && AdTool.getAdTool().getAdxManager().wfIsBf(entry.getValue().get(i).getAdInfo().slotId)) {
                                needShow = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        if (needShow) {
            BLogger.d("UAD_LOG", adUnitId + "广告位已经存在缓存");
        }
        return needShow;
    }

    /**
     * 是否有竞价全屏视频缓存
     */
    public static boolean hasBiddingFullScreenBuff() {
        boolean needShow = false;
        // This lookup sits outside the try, so an exception from the manager reaches the caller
        // instead of being swallowed.
        long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        if (bidSlotId < 0) {
            return false;
        }
        try {
            if (AdCacheStore.fullScreenCache.size() > 0 && AdCacheStore.fullScreenCache.containsKey(bidSlotId) && AdCacheStore.fullScreenCache.get(bidSlotId) != null && AdCacheStore.fullScreenCache.get(bidSlotId).size() > 0) {
                for (int i = AdCacheStore.fullScreenCache.get(bidSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.fullScreenCache.get(bidSlotId).get(i).isValid()) {
                        needShow = true;
                        // Logs once for each valid ad found, not once per call.
                        BLogger.d("UAD_LOG", "竞价瀑布流存在缓存全屏视频");
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.fullScreenCache.get(bidSlotId).get(i));
                        AdCacheStore.fullScreenCache.get(bidSlotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 是否存在draw缓存
     */
    public static boolean hasDrawBuff(long slotId) {
        boolean needShow = false;
        try {
            if (AdCacheStore.drawCache.size() > 0 && AdCacheStore.drawCache.containsKey(slotId) && AdCacheStore.drawCache.get(slotId) != null && AdCacheStore.drawCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.drawCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.drawCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.drawCache.get(slotId).get(i));
                        AdCacheStore.drawCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 获取缓存中最高cpm
     */
    public static double getMaxCachedCpm() {
        // This is the maximum of getBestCachedCpm over every slot id, so it also prunes every slot
        // as a side effect. Because the floor is -1, a slot reporting -2 never wins. Example: -2,
        // 5.5 and -1 give 5.5, and an empty slot list gives -1.
        //获取所有场景id
        List<Long> slotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        // No try block here: a null slot list from the manager throws to the caller, while errors
        // inside each per-slot call are caught there.
        double maxVideoCpm = -1;
        for (int i = 0; i < slotIds.size(); i++) {
            double slotCpm = getBestCachedCpm(slotIds.get(i));
            if (slotCpm > maxVideoCpm) {
                maxVideoCpm = slotCpm;
            }
        }
        return maxVideoCpm;
    }

    /**
     * 是否存在新bidding缓存
     */
    public static boolean hasNewBiddingBuff(long slotId) {
        boolean needShow = false;
        try {
            if (AdCacheStore.newBiddingBuffCache.size() > 0 && AdCacheStore.newBiddingBuffCache.containsKey(slotId) && AdCacheStore.newBiddingBuffCache.get(slotId) != null && AdCacheStore.newBiddingBuffCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.newBiddingBuffCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.newBiddingBuffCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.newBiddingBuffCache.get(slotId).get(i));
                        AdCacheStore.newBiddingBuffCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 获取新bidding缓存与feed缓存中的最高cpm
     */
    public static double getCachedMaxCpm(long slotId) {
        double result = 0;
        // The checks after hasNewBiddingBuff guard against a null AdInfo on the head before its
        // cpm string is parsed.
        if (hasNewBiddingBuff(slotId)
                && AdCacheStore.newBiddingBuffCache.size() > 0 && AdCacheStore.newBiddingBuffCache.containsKey(slotId)
                && AdCacheStore.newBiddingBuffCache.get(slotId) != null && AdCacheStore.newBiddingBuffCache.get(slotId).size() > 0
                && AdCacheStore.newBiddingBuffCache.get(slotId).get(0).getAdInfo() != null) {
            result = Double.parseDouble(AdCacheStore.newBiddingBuffCache.get(slotId).get(0).getAdInfo().cpm);
        }
        //feed
        if (hasFeedBuff(slotId)) {
            if (AdCacheStore.feedCache.size() > 0 && AdCacheStore.feedCache.containsKey(slotId) &&
                    AdCacheStore.feedCache.get(slotId) != null && AdCacheStore.feedCache.get(slotId).size() > 0) {
                if (AdCacheStore.feedCache.get(slotId).get(0).getAdInfo() != null) {
                    if ((Double.parseDouble(AdCacheStore.feedCache.get(slotId).get(0).getAdInfo().cpm)) > result) {
                        result = Double.parseDouble(AdCacheStore.feedCache.get(slotId).get(0).getAdInfo().cpm);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 是否有vivo多阶目标价瀑布流缓存
     */
    public static boolean hasVivoMultiStepBuff() {
        boolean needShow = false;
        try {
            if (AdTool.getAdTool().getAdxManager().getOtherAdSlotId() < 0) {
                return false;
            }
            if (AdCacheStore.vivoMultiStepCache.size() > 0) {
                UnionRewardVideoAd unionRewardVideoAd = AdCacheStore.vivoMultiStepCache.get(0);
                // Backward walk so each remove(i) does not shift entries still to be visited.
                for (int i = AdCacheStore.vivoMultiStepCache.size() - 1; i >= 0; i--) {
                    if (AdCacheStore.vivoMultiStepCache.get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.vivoMultiStepCache.get(i));
                        AdCacheStore.vivoMultiStepCache.remove(i);
                    }
                }
                if (!needShow) {
                    AdEventReporter.reportNoValidCache(unionRewardVideoAd);
                }
            }
            if (needShow) {
                BLogger.d("UAD_LOG", "vivo多阶目标价瀑布流缓存");
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 是否有feed缓存视频
     */
    public static boolean hasFeedBuff(long slotId) {
        boolean needShow = false;
        try {
            if (AdCacheStore.feedCache.size() > 0 && AdCacheStore.feedCache.containsKey(slotId) && AdCacheStore.feedCache.get(slotId) != null && AdCacheStore.feedCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.feedCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.feedCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.feedCache.get(slotId).get(i));
                        AdCacheStore.feedCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 是否有banner缓存
     */
    public static boolean hasExpressBuff(long slotId) {
        boolean needShow = false;
        try {
            if (AdCache.expressCache.size() > 0 && AdCache.expressCache.containsKey(slotId) && AdCache.expressCache.get(slotId) != null && AdCache.expressCache.get(slotId).size() > 0) {
                for (int i = AdCache.expressCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCache.expressCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCache.expressCache.get(slotId).get(i));
                        AdCache.expressCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 记录最近指定次数的展示cpm
     */
    public static void recordShowCpm(String cpm) {
        try {
            AdCacheStore.showCounter = AdCacheStore.showCounter + 1;
            int wfShowCount = AdTool.getAdTool().getAdxManager().getShowCount();//Wf对应的次数
            if (wfShowCount <= 0) {
                return;
            }
            // While the counter is within the window the list grows; afterwards each call drops
            // the oldest value and appends the new one, so the length stays fixed. Example with a
            // count of 3: calls 1 to 3 give [a, b, c], call 4 gives [b, c, d]. If the configured
            // count later changes, the list keeps its current length, since each call after that
            // removes one and adds one.
            if (AdCacheStore.showCounter <= wfShowCount) {
                AdCacheStore.showCpmList.add(Double.parseDouble(cpm));
                BLogger.d("UAD_MOVE_LOG", "handleShowCpmList showCpmList:" + AdCacheStore.showCpmList.toString());
            } else {
                //删除第一个元素重新插入，只保留最近的cpm
                AdCacheStore.showCpmList.remove(0);
                AdCacheStore.showCpmList.add(Double.parseDouble(cpm));
                BLogger.d("UAD_MOVE_LOG", "handleShowCpmList showCpmListN+1次后:" + AdCacheStore.showCpmList.toString());
            }
        } catch (Exception e) {
            BLogger.e("UAD_MOVE_LOG", "handleShowCpmList showCpmList error:" + e.getMessage());
        }
    }

    /**
     * 是否存在BiddingSlot缓存
     */
    public static boolean hasBiddingSlotBuff() {
        boolean needShow = false;
        try {
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (bidSlotId < 0) {
                return false;
            }
            if (AdCacheStore.rewardCache.size() > 0 && AdCacheStore.rewardCache.containsKey(bidSlotId) && AdCacheStore.rewardCache.get(bidSlotId) != null && AdCacheStore.rewardCache.get(bidSlotId).size() > 0) {
                // Captured before pruning so the no-valid report names the ad that was at the
                // head.
                UnionRewardVideoAd unionRewardVideoAd = AdCacheStore.rewardCache.get(bidSlotId).get(0);
                for (int i = AdCacheStore.rewardCache.get(bidSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(bidSlotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.rewardCache.get(bidSlotId).get(i));
                        AdCacheStore.rewardCache.get(bidSlotId).remove(i);
                    }
                }
                if (!needShow) {
                    AdEventReporter.reportNoValidCache(unionRewardVideoAd);
                }
            }
        } catch (Exception e) {
        }
        // Logged outside the try, so the message also appears when an exception interrupted the
        // walk after a valid ad was found.
        if (needShow) {
            BLogger.d("UAD_LOG", "竞价瀑布流存在缓存激励视频");
        }
        return needShow;
    }

    /**
     * 是否有开屏bidding 缓存
     */
    public static boolean hasSplashBuff(long slotId) {
        boolean needShow = false;
        try {
            if (AdCacheStore.splashCache.size() > 0 && AdCacheStore.splashCache.containsKey(slotId) && AdCacheStore.splashCache.get(slotId) != null && AdCacheStore.splashCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.splashCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.splashCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.splashCache.get(slotId).get(i));
                        AdCacheStore.splashCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 处理定时bidding缓存广告
     */
    public static void updateNewBiddingFlags(long slotId) {
        int count = 0;
        try {
            int newBiddingCacheSize = AdTool.getAdTool().getAdxManager().getNewBiddingCacheSize();
            // A missing list throws here; the catch logs it and every flag stays as it was.
            count = AdCacheStore.newBiddingCache.get(slotId).size();
            BLogger.d("UAD_BIDDING_CACHE_LOG", "处理定时bidding缓存，服务器配置bidding缓存大小="
                    + newBiddingCacheSize + " 实际定时bidding缓存大小="
                    + count);
            if (newBiddingCacheSize <= 0) {
                return;
            }
            for (int j = 0; j < count; j++) {
                if (j < newBiddingCacheSize) {
                    AdCacheStore.newBiddingCache.get(slotId).get(j).getAdInfo().cacheFlag = FLAG_BIDDING;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + j + " cpm=" + AdCacheStore.newBiddingCache.get(slotId).get(j).getAdInfo().cpm + " unitId=" + AdCacheStore.newBiddingCache.get(slotId).get(j).getAdInfo().unitId);
                } else {
                    AdCacheStore.newBiddingCache.get(slotId).get(j).getAdInfo().cacheFlag = FLAG_UNCACHED;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleNewBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 是否有插屏缓存
     */
    public static boolean hasInteractionBuff(long slotId) {
        boolean needShow = false;
        try {
            if (AdCacheStore.interactionCache.size() > 0 && AdCacheStore.interactionCache.containsKey(slotId) && AdCacheStore.interactionCache.get(slotId) != null && AdCacheStore.interactionCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.interactionCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.interactionCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.interactionCache.get(slotId).get(i));
                        AdCacheStore.interactionCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 获取全屏缓存中最高的cpm
     */
    public static double getFullScreenCpm(long slotID) {
        List<UnionFullScreenVideoAd> fullList = new ArrayList<>();
        double result = -1;
        try {
            if (hasFullScreenBuff(slotID)) {
                fullList.add(AdCacheStore.fullScreenCache.get(slotID).get(0));
            }
            if (hasFullBiddingBuff(slotID)) {
                fullList.add(AdCacheStore.fullBiddingCache.get(slotID).get(0));
            }
            if (fullList.size() > 0) {
                Collections.sort(fullList, new ComparatorSort());
                BLogger.d("UAD_LOG", fullList.get(0).getAdInfo().slotId + " 场景cpm最高缓存信息" + " source=" + fullList.get(0).getAdInfo().source
                        + " cpm=" + fullList.get(0).getAdInfo().cpm + " unitId=" + fullList.get(0).getAdInfo().unitId);
                return Double.parseDouble(fullList.get(0).getAdInfo().cpm);
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * 判断是否有定时bidding缓存广告
     */
    private static boolean hasNewBiddingCache(long slotId) {
        try {
            if (AdCacheStore.newBiddingCache.size() > 0 && AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId) != null && AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * checkIsReady清理过期失效的缓存广告
     */
    public static void refreshCacheValidity(UnionAdSlot adSlot) {
        try {

            // Negative configured ids are added here unchecked; looking them up finds no list, so
            // they are skipped by the containsKey test.
            List<Long> slotValidList = new ArrayList<>();
            slotValidList.add(adSlot.getSlotId());

            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long other = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long high = AdTool.getAdTool().getAdxManager().getHighestSlotId();

            slotValidList.add(other);
            slotValidList.add(bidSlotId);
            slotValidList.add(high);

            // Only rewardCache is swept for these ids; highRewardCache is not touched here, even
            // for the highest slot id.
            for (int y = 0; y < slotValidList.size(); y++) {
                //普通激励视频
                if (AdCacheStore.rewardCache.size() > 0 && AdCacheStore.rewardCache.containsKey(slotValidList.get(y)) &&
                        AdCacheStore.rewardCache.get(slotValidList.get(y)) != null && AdCacheStore.rewardCache.get(slotValidList.get(y)).size() > 0) {
                    // Backward walk so removals do not shift entries still to be checked.
                    // Duplicate ids in the list are harmless, since the second pass finds nothing
                    // invalid left to remove.
                    for (int i = AdCacheStore.rewardCache.get(slotValidList.get(y)).size() - 1; i >= 0; i--) {
                        if (!AdCacheStore.rewardCache.get(slotValidList.get(y)).get(i).isValid()) {
                            AdEventReporter.reportInvalid(AdCacheStore.rewardCache.get(slotValidList.get(y)).get(i));
                            AdCacheStore.rewardCache.get(slotValidList.get(y)).remove(i);
                        }
                    }
                }
            }
            //激励视频bidding缓存
            if (AdCacheStore.biddingCache.size() > 0 && AdCacheStore.biddingCache.containsKey(adSlot.getSlotId()) &&
                    AdCacheStore.biddingCache.get(adSlot.getSlotId()) != null && AdCacheStore.biddingCache.get(adSlot.getSlotId()).size() > 0) {
                for (int i = AdCacheStore.biddingCache.get(adSlot.getSlotId()).size() - 1; i >= 0; i--) {
                    if (!AdCacheStore.biddingCache.get(adSlot.getSlotId()).get(i).isValid()) {
                        AdEventReporter.reportInvalid(AdCacheStore.biddingCache.get(adSlot.getSlotId()).get(i));
                        AdCacheStore.biddingCache.get(adSlot.getSlotId()).remove(i);
                    }
                }
            }
            //定时bidding缓存
            if (AdCacheStore.newBiddingCache.size() > 0 && AdCacheStore.newBiddingCache.containsKey(adSlot.getSlotId()) &&
                    AdCacheStore.newBiddingCache.get(adSlot.getSlotId()) != null && AdCacheStore.newBiddingCache.get(adSlot.getSlotId()).size() > 0) {
                for (int i = AdCacheStore.newBiddingCache.get(adSlot.getSlotId()).size() - 1; i >= 0; i--) {
                    if (!AdCacheStore.newBiddingCache.get(adSlot.getSlotId()).get(i).isValid()) {
                        AdEventReporter.reportInvalid(AdCacheStore.newBiddingCache.get(adSlot.getSlotId()).get(i));
                        AdCacheStore.newBiddingCache.get(adSlot.getSlotId()).remove(i);
                    }
                }
            }

            // Unlike the reward id list, ids here are added only when positive, so zero is
            // excluded as well as negative values.
            List<Long> slotFullValidList = new ArrayList<>();
            slotFullValidList.add(adSlot.getSlotId());

            long fullBS = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            if (fullBS > 0) {
                slotFullValidList.add(fullBS);
            }
            //feedbiddingSlotId
            long feedBS = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            if (feedBS > 0) {
                slotFullValidList.add(feedBS);
            }
            //drawSlotId
            long drawBS = AdTool.getAdTool().getAdxManager().getDrawBiddingSlotId();
            if (drawBS > 0) {
                slotFullValidList.add(drawBS);
            }
            //开屏竞价
            long splashBS = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            if (splashBS > 0) {
                slotFullValidList.add(splashBS);
            }

            // Both full-screen caches are swept for every id in this list, including the feed,
            // draw and splash bidding ids.
            for (int i = 0; i < slotFullValidList.size(); i++) {
                //全屏bidding缓存
                if (AdCacheStore.fullBiddingCache.size() > 0 && AdCacheStore.fullBiddingCache.containsKey(slotFullValidList.get(i)) &&
                        AdCacheStore.fullBiddingCache.get(slotFullValidList.get(i)) != null && AdCacheStore.fullBiddingCache.get(slotFullValidList.get(i)).size() > 0) {
                    for (int j = AdCacheStore.fullBiddingCache.get(slotFullValidList.get(i)).size() - 1; j >= 0; j--) {
                        if (!AdCacheStore.fullBiddingCache.get(slotFullValidList.get(i)).get(j).isValid()) {
                            AdEventReporter.reportInvalid(AdCacheStore.fullBiddingCache.get(slotFullValidList.get(i)).get(j));
                            AdCacheStore.fullBiddingCache.get(slotFullValidList.get(i)).remove(j);
                        }
                    }
                }
                //全屏瀑布流缓存
                if (AdCacheStore.fullScreenCache.size() > 0 && AdCacheStore.fullScreenCache.containsKey(slotFullValidList.get(i)) &&
                        AdCacheStore.fullScreenCache.get(slotFullValidList.get(i)) != null && AdCacheStore.fullScreenCache.get(slotFullValidList.get(i)).size() > 0) {
                    for (int j = AdCacheStore.fullScreenCache.get(slotFullValidList.get(i)).size() - 1; j >= 0; j--) {
                        if (!AdCacheStore.fullScreenCache.get(slotFullValidList.get(i)).get(j).isValid()) {
                            AdEventReporter.reportInvalid(AdCacheStore.fullScreenCache.get(slotFullValidList.get(i)).get(j));
                            AdCacheStore.fullScreenCache.get(slotFullValidList.get(i)).remove(j);
                        }
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "checkIsReady error:" + e.getMessage());
        }
    }

    /**
     * 是否存在06用户目标价缓存
     */
    public static boolean hasOtherSlotBuff() {
        boolean needShow = false;
        try {
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (otherSlotId < 0) {
                return false;
            }
            if (AdCacheStore.rewardCache.size() > 0 && AdCacheStore.rewardCache.containsKey(otherSlotId) && AdCacheStore.rewardCache.get(otherSlotId) != null && AdCacheStore.rewardCache.get(otherSlotId).size() > 0) {
                // Held from before the loop for the no-valid report, because the loop may remove
                // it.
                UnionRewardVideoAd unionRewardVideoAd = AdCacheStore.rewardCache.get(otherSlotId).get(0);
                for (int i = AdCacheStore.rewardCache.get(otherSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(otherSlotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.rewardCache.get(otherSlotId).get(i));
                        AdCacheStore.rewardCache.get(otherSlotId).remove(i);
                    }
                }
                if (!needShow) {
                    AdEventReporter.reportNoValidCache(unionRewardVideoAd);
                }
            }
        } catch (Exception e) {
        }
        if (needShow) {
            BLogger.d("UAD_LOG", "06场景瀑布流存在缓存激励视频");
        }
        return needShow;
    }

    /**
     * 是否有bidding激励视频缓存
     */
    public static boolean hasThirdBiddingBuff(long slotId) {
        boolean needShow = false;
        try {
            if (AdCacheStore.biddingCache.size() > 0 && AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId) != null && AdCacheStore.biddingCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.biddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.biddingCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.biddingCache.get(slotId).get(i));
                        AdCacheStore.biddingCache.get(slotId).remove(i);
                    }
                }
            }
            // needShow is not reset between the two walks, so a valid ad in either list is enough
            // for true.
            if (AdCacheStore.newBiddingCache.size() > 0 && AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId) != null && AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.newBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.newBiddingCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.newBiddingCache.get(slotId).get(i));
                        AdCacheStore.newBiddingCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasThridBiddingRewardBuff error:" + e.getMessage());
        }
        return needShow;
    }

    //高价值用户没有缓存高价值视频流
    public static boolean checkHighValueUser(String realCpm) {
        long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        if (highSlotId < 0) {
            return false;
        }
        // The threshold is a long compared against a parsed double. Example: realCpm "12.5" with a
        // threshold of 10 stores the flag.
        long highValueCpm = AdTool.getAdTool().getAdxManager().getHmpc();
        if (Double.parseDouble(realCpm) >= highValueCpm) {
            // The flag is only ever written as true here, so once a device qualifies it stays
            // high-value across later calls and restarts.
            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putBoolean("isHUser", true);
        }
        // Re-read from preferences every call, so AdCacheStore.isHighValueUser also reflects a
        // value stored in an earlier session.
        AdCacheStore.isHighValueUser = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getBoolean("isHUser", false);
        BLogger.d("UAD_FIVE", "该设备是否是高价值设置 isHUser -->" + AdCacheStore.isHighValueUser);


        if (AdCacheStore.isHighValueUser) {
            // More than one cached high ad in either list gives false; a single cached ad still
            // allows true.
            if (AdCacheStore.highRewardCache.containsKey(highSlotId) && AdCacheStore.highRewardCache.get(highSlotId) != null && AdCacheStore.highRewardCache.get(highSlotId).size() > 1) {
                BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
                return false;
            }
            if (AdCacheStore.highFullScreenCache.containsKey(highSlotId) && AdCacheStore.highFullScreenCache.get(highSlotId) != null && AdCacheStore.highFullScreenCache.get(highSlotId).size() > 1) {
                BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 获取最高价格：全屏、激励
     * 内部包含判断逻辑
     */
    public static double getHighestCpm(long slotId) {
        try {
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmReward()) {
                return -1;
            }
            double maxCpm = getFullScreenCpm(slotId);
            if (maxCpm < 0) {
                maxCpm = getBestCachedCpm(slotId);
            }
            return maxCpm;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 是否有插屏广告
     */
    public static boolean hasInterBuff(long slotId) {
        boolean needShow = false;
        try {
            if (AdCacheStore.interBiddingCache.size() > 0 && AdCacheStore.interBiddingCache.containsKey(slotId) && AdCacheStore.interBiddingCache.get(slotId) != null && AdCacheStore.interBiddingCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.interBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.interBiddingCache.get(slotId).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.interBiddingCache.get(slotId).get(i));
                        AdCacheStore.interBiddingCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 是否有全屏广告
     */
    public static boolean hasFullScreenBuff(long slotID) {
        boolean needShow = false;
        try {
            if (AdCacheStore.fullScreenCache.size() > 0 && AdCacheStore.fullScreenCache.containsKey(slotID) && AdCacheStore.fullScreenCache.get(slotID) != null && AdCacheStore.fullScreenCache.get(slotID).size() > 0) {
                for (int i = AdCacheStore.fullScreenCache.get(slotID).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.fullScreenCache.get(slotID).get(i).isValid()) {
                        needShow = true;
                    } else {
                        AdEventReporter.reportInvalid(AdCacheStore.fullScreenCache.get(slotID).get(i));
                        AdCacheStore.fullScreenCache.get(slotID).remove(i);
                    }

                }
            }
        } catch (Exception e) {
        }
        return needShow;
    }

    /**
     * 处理RewardVideo标准bidding缓存广告
     */
    public static void updateRewardBiddingFlags(long slotID) {
        int count = 0;
        try {
            int biddingCacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            count = AdCacheStore.biddingCache.get(slotID).size();
            BLogger.d("UAD_BIDDING_CACHE_LOG",
                    "处理bidding缓存，服务器配置bidding缓存大小=" + biddingCacheSize + " 实际bidding缓存大小=" + count);
            if (biddingCacheSize <= 0) {
                return;
            }
            for (int j = 0; j < count; j++) {
                if (j < biddingCacheSize) {
                    // An entry already marked FLAG_BIDDING, the value updateNewBiddingFlags sets,
                    // sends an ad_bid_time_win event when it lands within the configured size. The
                    // inner try keeps a reporting failure from stopping the marking.
                    if (AdCacheStore.biddingCache.get(slotID).get(j).getAdInfo().cacheFlag == FLAG_BIDDING) {
                        AdInfo adInfo = AdCacheStore.biddingCache.get(slotID).get(j).getAdInfo();
                        try {
                            BLogger.d("UAD_BIDDING_CACHE_LOG", "biddingTimeWin：cpm=" + adInfo.cpm);
                            ReportHandler.onEvent("ad_bid_time_win", AdEventReporter.buildParams(adInfo));
                        } catch (Exception e) {
                        }
                    }
                    // Overwriting with FLAG_CACHED means the event fires once per entry; later
                    // calls see FLAG_CACHED and do not report it again unless the flag is set back
                    // to FLAG_BIDDING.
                    AdCacheStore.biddingCache.get(slotID).get(j).getAdInfo().cacheFlag = FLAG_CACHED;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + j + " cpm=" + AdCacheStore.biddingCache.get(slotID).get(j).getAdInfo().cpm
                            + " unitId=" + AdCacheStore.biddingCache.get(slotID).get(j).getAdInfo().unitId+" source:"
                            +AdCacheStore.biddingCache.get(slotID).get(j).getAdInfo().source);
                } else {
                    AdCacheStore.biddingCache.get(slotID).get(j).getAdInfo().cacheFlag = FLAG_UNCACHED;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * 第一个存在缓存的Slot中，广告是否全部失效
     */
    private static boolean allSlotsInvalid(long slotId) {
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            // The id order here matches hasAnyCachedSlot, so getShowStrategy judges validity on
            // the same list that made that check true.
            if (AdCacheStore.rewardCache.containsKey(slotId) && AdCacheStore.rewardCache.get(slotId) != null && AdCacheStore.rewardCache.get(slotId).size() > 0) {
                boolean isInvalid = true;
                for (int i = AdCacheStore.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(slotId).get(i).isValid()) {
                        isInvalid = false;
                    }
                }
                return isInvalid;
            } else if (AdCacheStore.rewardCache.containsKey(highSlotId) && AdCacheStore.rewardCache.get(highSlotId) != null && AdCacheStore.rewardCache.get(highSlotId).size() > 0) {
                boolean isInvalid = true;
                for (int i = AdCacheStore.rewardCache.get(highSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(highSlotId).get(i).isValid()) {
                        isInvalid = false;
                    }
                }
                return isInvalid;
            } else if (AdCacheStore.rewardCache.containsKey(otherSlotId) && AdCacheStore.rewardCache.get(otherSlotId) != null && AdCacheStore.rewardCache.get(otherSlotId).size() > 0) {
                boolean isInvalid = true;
                for (int i = AdCacheStore.rewardCache.get(otherSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(otherSlotId).get(i).isValid()) {
                        isInvalid = false;
                    }
                }
                return isInvalid;
            } else if (AdCacheStore.rewardCache.containsKey(bidSlotId) && AdCacheStore.rewardCache.get(bidSlotId) != null && AdCacheStore.rewardCache.get(bidSlotId).size() > 0) {
                boolean isInvalid = true;
                for (int i = AdCacheStore.rewardCache.get(bidSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(bidSlotId).get(i).isValid()) {
                        isInvalid = false;
                    }
                }
                return isInvalid;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}

/*
 * Tests for AdCacheCleaner, which prunes the static per-slot ad caches held in AdCacheStore and
 * AdCache. The first test fills the reward, feed, full-screen, banner and timed reward bidding
 * caches for slot 1 with ads whose cacheFlag and expiry vary. It then runs each cleaner and checks
 * which cpms survive, reading the results back through the store's cache accessors. The second
 * test checks which entries consumeCachedRewardAd removes, depending on the ad's adType and
 * whether its slot is the configured highest slot. setUp resets the shared support state first
 * because these caches are static and would otherwise leak between tests.
 */
package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.UnionTestSupport.list;
import static com.lannevel.union.sdk.UnionTestSupport.settings;
import static com.lannevel.union.sdk.bidding.AdCacheUtilTest.expiring;
import static com.lannevel.union.sdk.bidding.AdCacheUtilTest.reward;
import static org.junit.Assert.assertEquals;

import com.lannevel.union.sdk.UnionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestSupport;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.UnionBannerAdImpl;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.ad.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.cache.AdCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCacheCleanerTest {

    @Before
    public void setUp() {
        UnionTestSupport.reset();
    }

    /** Four ads: flagged keep, flagged other, flagged keep but expired, flagged keep. */
    private static List<AdInfo> infos(int keepFlag, int otherFlag) throws InterruptedException {
        // The cpms are 4, 3, 2 and 1; the third ad comes from expiring, so it is a gdt ad whose
        // one-millisecond lifetime has already passed.
        List<AdInfo> infos = list(UnionTestSupport.info(1, "tt", "4"), UnionTestSupport.info(1, "tt", "3"),
                expiring(1, "2"), UnionTestSupport.info(1, "tt", "1"));
        infos.get(0).cacheFlag = keepFlag;
        infos.get(1).cacheFlag = otherFlag;
        infos.get(2).cacheFlag = keepFlag;
        infos.get(3).cacheFlag = keepFlag;
        // The extra sleep keeps the expiring entry past its lifetime by a margin before any
        // cleaner reads it.
        Thread.sleep(5);
        return infos;
    }

    private static List<String> cpms(List<? extends UnionAd> ads) {
        List<String> cpms = new ArrayList<>();
        for (UnionAd ad : ads) {
            cpms.add(ad.getCpm());
        }
        return cpms;
    }

    @Test
    public void biddingCleanersKeepOnlyValidCachedEntriesAndTimedOnesKeepBiddingEntries() throws Exception {
        List<UnionRewardVideoAd> rewards = list();
        List<UnionRewardVideoAd> timed = list();
        // In this pass the keep flag is FLAG_CACHED, so cpm 3 (FLAG_BIDDING) should go for its
        // flag and cpm 2 for its expiry, leaving 4 and 1.
        for (AdInfo info : infos(AdCacheUtil.FLAG_CACHED, AdCacheUtil.FLAG_BIDDING)) {
            rewards.add(new UnionRewardVideoAdImpl(info));
            // computeIfAbsent creates slot 1's list on the first ad and then keeps appending, so
            // each cache ends with four entries in cpm order 4, 3, 2, 1.
            AdCacheStore.cacheBiddingFeedAd.computeIfAbsent(1L, k -> list()).add(new UnionFeedAdImpl(info));
            AdCacheStore.cacheBiddingFullAd.computeIfAbsent(1L, k -> list()).add(new UnionFullScreenVideoAdImpl(info));
            AdCache.cacheBannerAd.computeIfAbsent(1L, k -> list()).add(new UnionBannerAdImpl(info));
        }
        // The flags are swapped here: the timed reward cleaner is expected to keep bidding-flagged
        // entries, so the same cpms 4 and 1 should survive.
        for (AdInfo info : infos(AdCacheUtil.FLAG_BIDDING, AdCacheUtil.FLAG_CACHED)) {
            timed.add(new UnionRewardVideoAdImpl(info));
        }
        AdCacheStore.cacheBiddingVideoAd.put(1L, rewards);
        AdCacheStore.cacheBiddingVideoAdNew.put(1L, timed);

        AdCacheCleaner.removeNCacheBiddingRewardAd(1);
        AdCacheCleaner.removeNCacheBiddingFeedAd(1);
        AdCacheCleaner.removeNCacheBiddingFullAd(1);
        AdCacheCleaner.removeNCacheBiddingBannerAd(1);
        AdCacheCleaner.removeCacheNewBiddingRewardAd(1);

        // Every cleaner gives the same survivors in their original order, so order is kept and
        // only the flagged-out or expired entries are dropped.
        assertEquals(list("4", "1"), cpms(AdCacheStore.rewardBiddingCache.get(1L)));
        assertEquals(list("4", "1"), cpms(AdCacheStore.feedBiddingCache.get(1L)));
        assertEquals(list("4", "1"), cpms(AdCacheStore.fullBiddingCache.get(1L)));
        assertEquals(list("4", "1"), cpms(AdCache.bannerBiddingCache.get(1L)));
        assertEquals(list("4", "1"), cpms(AdCacheStore.newRewardBiddingCache.get(1L)));
    }

    @Test
    public void consumingARewardAdPrunesTheCacheItsTypeNames() {
        // Setting slot 9 as the highest slot makes the third case below go through the high reward
        // cache.
        settings().highestSlotId = 9;
        UnionRewardVideoAd bid = reward(1, "9");
        // adType "2" points consumption at the bidding cache; only the first entry is flagged
        // cached, and afterwards only cpm 9 is expected to remain.
        bid.getAdInfo().adType = "2";
        AdCacheStore.biddingCache.put(1L, list(bid, reward(1, "8")));
        AdCacheStore.biddingCache.get(1L).get(0).getAdInfo().cacheFlag = AdCacheUtil.FLAG_CACHED;
        AdCacheCleaner.consumeCachedRewardAd(bid);
        assertEquals(list("9"), cpms(AdCacheStore.biddingCache.get(1L)));

        UnionRewardVideoAd other = reward(5, "7");
        // adType "3" points at the other-video cache; consuming cpm 7 is expected to leave only
        // cpm 6 in the vivo multi-step view.
        other.getAdInfo().adType = "3";
        AdCacheStore.cacheOtherVideoAd.addAll(list(other, reward(5, "6")));
        AdCacheCleaner.consumeCachedRewardAd(other);
        assertEquals(list("6"), cpms(AdCacheStore.vivoMultiStepCache));

        UnionRewardVideoAd high = reward(9, "30");
        AdCacheStore.cacheHighVideoAd.put(9L, list(high, reward(9, "20")));
        AdCacheStore.cacheWfVideoAd.put(9L, list(reward(9, "10")));
        // Consuming a high ad on slot 9 removes it from the high cache only, and the slot's
        // waterfall entry of 10 is expected to stay.
        AdCacheCleaner.consumeCachedRewardAd(high);
        assertEquals(list("20"), cpms(AdCacheStore.highRewardCache.get(9L)));
        assertEquals(list("10"), cpms(AdCacheStore.rewardCache.get(9L)));

        // With adType left unset, the ad is taken from the waterfall reward cache of slot 1,
        // leaving cpm 11.
        UnionRewardVideoAd waterfall = reward(1, "12");
        AdCacheStore.cacheWfVideoAd.put(1L, list(waterfall, reward(1, "11")));
        AdCacheCleaner.consumeCachedRewardAd(waterfall);
        assertEquals(list("11"), cpms(AdCacheStore.rewardCache.get(1L)));
    }
}

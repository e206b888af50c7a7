/*
 * Tests for AdCacheUtil's queries over the static reward, full-screen and interaction caches. The
 * tests cover expiry pruning and its timeout events, the best and highest cached cpm with their
 * negative codes, and the show strategy codes. They also cover the waterfall offset for high ads,
 * the high-value-user check, the window of recent show cpms, and the bidding cache flags. The
 * static helpers build tt ads from UnionTestSupport.info and expired gdt ads with a 1 ms timeout;
 * AdCacheCleanerTest reuses them. Every test starts from reset state and switches behaviour on
 * through the settings() fields it changes.
 */
package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.UnionTestSupport.events;
import static com.lannevel.union.sdk.UnionTestSupport.list;
import static com.lannevel.union.sdk.UnionTestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestSupport;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionInteractionAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCacheUtilTest {

    @Before
    public void setUp() {
        UnionTestSupport.reset();
    }

    /**
     * Fresh tt reward ads stay valid for the length of a test, so they stand for live cache
     * entries.
     */
    static UnionRewardVideoAd reward(long slotId, String cpm) {
        return new UnionRewardVideoAdImpl(UnionTestSupport.info(slotId, "tt", cpm));
    }

    /** An ad whose one-millisecond lifetime has run out by the time the next line reads it. */
    static AdInfo expiring(long slotId, String cpm) throws InterruptedException {
        AdInfo info = UnionTestSupport.info(slotId, "gdt", cpm);
        info.timeout = 1;
        Thread.sleep(2);
        return info;
    }

    /**
     * A further 5 ms sleep after wrapping keeps the ad past its 1 ms lifetime when a test reads
     * it.
     */
    static UnionRewardVideoAd expiredReward(long slotId, String cpm) throws InterruptedException {
        UnionRewardVideoAd ad = new UnionRewardVideoAdImpl(expiring(slotId, cpm));
        Thread.sleep(5);
        return ad;
    }

    /**
     * Each So carries only a cpm; the tests list them highest first.
     */
    private static List<AdSetting.Data.As.Wf.So> waterfall(String... cpms) {
        List<AdSetting.Data.As.Wf.So> list = list();
        for (String cpm : cpms) {
            list.add(new AdSetting.Data.As.Wf.So(cpm));
        }
        return list;
    }

    @Test
    public void expiredAdsArePrunedAndReportedAsCacheTimeouts() throws Exception {
        // The expired cpm 9 ad should be pruned, leaving one entry, so the slot still has a live
        // ad; its removal is reported with unitId "gdt-9".
        AdCacheStore.rewardVideoBiddingCache.put(1L, list(reward(1, "8"), expiredReward(1, "9")));
        assertTrue(AdCacheUtil.hasThirdBiddingBuff(1));
        assertEquals(1, AdCacheStore.biddingCache.get(1L).size());
        assertEquals("gdt-9", events("ad_cache_timeout").get(0).get("unitId"));

        // A slot holding only an expired ad reports no buffer; the prune adds a second
        // cache-timeout event and also an ad_show_timeout event.
        AdCacheStore.rewardCache.put(2L, list(expiredReward(2, "5")));
        assertFalse(AdCacheUtil.hasRewardBuff(2));
        assertEquals(2, events("ad_cache_timeout").size());
        assertEquals("gdt-5", events("ad_show_timeout").get(0).get("unitId"));
    }

    @Test
    public void bestCachedCpmTakesTheHighestAcrossCachesAndCodesEmptyAndExpired() throws Exception {
        // An empty slot gives -1, while a slot with only expired ads gives -2, as checked at the
        // end.
        assertEquals(-1, AdCacheUtil.getBestCachedCpm(1), 0);
        settings().highestSlotId = 9;
        AdCacheStore.rewardCache.put(1L, list(reward(1, "12")));
        AdCacheStore.highRewardCache.put(9L, list(reward(9, "30")));
        AdCacheStore.biddingCache.put(1L, list(reward(1, "20")));
        // The high cache of slot 9 (30) beats the bidding 20 and the waterfall 12, and the best
        // AdInfo carries the same cpm.
        assertEquals(30, AdCacheUtil.getBestCachedCpm(1), 0);
        assertEquals("30", AdCacheUtil.getBestCachedAdInfo(1).cpm);

        AdCacheStore.highRewardCache.clear();
        AdCacheStore.rewardCache.put(3L, list(expiredReward(3, "50")));
        assertEquals(-2, AdCacheUtil.getBestCachedCpm(3), 0);
    }

    @Test
    public void showStrategyCodesNothingCachedAllExpiredAndBidBelowAverage() throws Exception {
        // Codes: "1" with nothing cached, "2" when all cached ads have expired, "3" when the live
        // bid of 8 is below an average of 10, and "" otherwise.
        assertEquals("1", AdCacheUtil.getShowStrategy(1));

        AdCacheStore.biddingCache.put(1L, list(expiredReward(1, "5")));
        AdCacheStore.rewardCache.put(1L, list(expiredReward(1, "6")));
        assertEquals("2", AdCacheUtil.getShowStrategy(1));

        AdCacheStore.rewardCache.clear();
        AdCacheStore.biddingCache.put(1L, list(reward(1, "8")));
        settings().avgCpm.put(1L, 10.0);
        assertEquals("3", AdCacheUtil.getShowStrategy(1));
        settings().avgCpm.put(1L, 0.0);
        // An average of 0 or 7 gives no code, because the live bid of 8 is not below it.
        assertEquals("", AdCacheUtil.getShowStrategy(1));
        settings().avgCpm.put(1L, 7.0);
        assertEquals("", AdCacheUtil.getShowStrategy(1));
    }

    @Test
    public void highOffsetIsTheFirstWaterfallEntryAtOrBelowTheCachedHighPrice() {
        List<AdSetting.Data.As.Wf.So> wf = waterfall("30", "20", "10");
        // With no high ad cached, the offset is 3, the size of the waterfall, one past its end.
        assertEquals(3, AdCacheUtil.getHighOffset(1, wf));

        AdCacheStore.highRewardCache.put(1L, list(reward(1, "15")));
        // A cached price of 15 gives index 2, the first entry at or below it (10); a price of 40
        // gives index 0.
        assertEquals(2, AdCacheUtil.getHighOffset(1, wf));
        AdCacheStore.highRewardCache.put(1L, list(reward(1, "40")));
        assertEquals(0, AdCacheUtil.getHighOffset(1, wf));

        // A higher bidding cache raises the threshold only while the JD bidding switch is on.
        AdCacheStore.highRewardCache.put(1L, list(reward(1, "15")));
        AdCacheStore.biddingCache.put(1L, list(reward(1, "25")));
        assertEquals(2, AdCacheUtil.getHighOffset(1, wf));
        settings().biddingJD = true;
        // With the switch on, the bidding 25 becomes the threshold, and 20 at index 1 is the first
        // entry at or below it.
        assertEquals(1, AdCacheUtil.getHighOffset(1, wf));

        // With no high reward ad, a high full-screen ad of the slot sets the threshold.
        AdCacheStore.highRewardCache.clear();
        AdCacheStore.highFullScreenCache.put(1L, list(new UnionFullScreenVideoAdImpl(UnionTestSupport.info(1, "gdt", "25"))));
        assertEquals(1, AdCacheUtil.getHighOffset(1, wf));
    }

    @Test
    public void highValueUserIsPersistedAndAllowsHighRequestsWhileHighCachesAreSmall() {
        // With no threshold configured, even a cpm of 100 does not mark the user.
        assertFalse(AdCacheUtil.checkHighValueUser("100"));
        settings().highestSlotId = 9;
        settings().hmpc = 50;

        assertFalse(AdCacheUtil.checkHighValueUser("40"));
        assertFalse(AdCacheStore.isHighValueUser);
        // 40 is below hmpc 50 and 60 is not; once marked, the flag persists, so a later cpm of 10
        // still passes.
        assertTrue(AdCacheUtil.checkHighValueUser("60"));
        assertTrue(AdCacheUtil.checkHighValueUser("10"));
        assertTrue(AdCacheStore.isHighValueUser);

        // One high ad in slot 9 still allows high requests, but a second ad turns the check false.
        AdCacheStore.highRewardCache.put(9L, list(reward(9, "1")));
        assertTrue(AdCacheUtil.checkHighValueUser("10"));
        AdCacheStore.highRewardCache.get(9L).add(reward(9, "2"));
        assertFalse(AdCacheUtil.checkHighValueUser("10"));
    }

    @Test
    public void showCpmWindowKeepsTheLatestShows() {
        // With a window of 3, recording cpms 2 to 5 drops the oldest value, 2, and stores the rest
        // as doubles.
        settings().showCount = 3;
        for (String cpm : new String[]{"2", "3", "4", "5"}) {
            AdCacheUtil.recordShowCpm(cpm);
        }
        assertEquals(list(3.0, 4.0, 5.0), AdCacheStore.showCpmList);
    }

    @Test
    public void biddingFlagsMarkTheConfiguredHeadCachedAndReportTimedBidsThatStay() {
        AdCacheStore.biddingCache.put(1L, list(reward(1, "9"), reward(1, "8"), reward(1, "7")));
        AdCacheStore.biddingCache.get(1L).get(1).getAdInfo().cacheFlag = AdCacheUtil.FLAG_BIDDING;
        AdCacheStore.biddingCache.get(1L).get(2).getAdInfo().cacheFlag = AdCacheUtil.FLAG_BIDDING;
        // Under the reset cache size, the third entry keeps its FLAG_BIDDING flag.
        AdCacheUtil.updateRewardBiddingFlags(1);
        assertEquals(AdCacheUtil.FLAG_BIDDING, AdCacheStore.biddingCache.get(1L).get(2).getAdInfo().cacheFlag);

        // A size of 2 flags the first two as cached and the third as uncached; only cpm 8, a
        // bidding-flagged entry kept in the head, raises ad_bid_time_win.
        settings().biddingCacheSize = 2;
        AdCacheUtil.updateRewardBiddingFlags(1);
        assertEquals(AdCacheUtil.FLAG_CACHED, AdCacheStore.biddingCache.get(1L).get(0).getAdInfo().cacheFlag);
        assertEquals(AdCacheUtil.FLAG_CACHED, AdCacheStore.biddingCache.get(1L).get(1).getAdInfo().cacheFlag);
        assertEquals(AdCacheUtil.FLAG_UNCACHED, AdCacheStore.biddingCache.get(1L).get(2).getAdInfo().cacheFlag);
        assertEquals(1, events("ad_bid_time_win").size());
        assertEquals("8", events("ad_bid_time_win").get(0).get("cpm"));

        // A new-bidding size of 1 flags only the first entry FLAG_BIDDING and the second
        // FLAG_UNCACHED.
        settings().newBiddingCacheSize = 1;
        AdCacheStore.newBiddingCache.put(1L, list(reward(1, "6"), reward(1, "5")));
        AdCacheUtil.updateNewBiddingFlags(1);
        assertEquals(AdCacheUtil.FLAG_BIDDING, AdCacheStore.newBiddingCache.get(1L).get(0).getAdInfo().cacheFlag);
        assertEquals(AdCacheUtil.FLAG_UNCACHED, AdCacheStore.newBiddingCache.get(1L).get(1).getAdInfo().cacheFlag);
    }

    @Test
    public void interactionAndHighestCpmFollowTheirSwitches() throws Exception {
        AdCacheStore.interWfCache.put(1L, list(new UnionInteractionAdImpl(UnionTestSupport.info(1, "ks", "14"))));
        // The interaction cpm is -1 until getHighCpmInsert is on, then 14, and -2 once the only
        // cached ad has expired.
        assertEquals(-1, AdCacheUtil.getCachedInteractionCpm(1), 0);
        settings().getHighCpmInsert = true;
        assertEquals(14, AdCacheUtil.getCachedInteractionCpm(1), 0);
        AdCacheStore.interWfCache.put(1L, list(new UnionInteractionAdImpl(expiring(1, "14"))));
        Thread.sleep(5);
        assertEquals(-2, AdCacheUtil.getCachedInteractionCpm(1), 0);

        AdCacheStore.rewardCache.put(1L, list(reward(1, "40")));
        // The highest cpm is -1 until getHighCpmReward is on, then 40; after a full-screen entry
        // of 11 is added it becomes 11, so that entry decides the result here.
        assertEquals(-1, AdCacheUtil.getHighestCpm(1), 0);
        settings().getHighCpmReward = true;
        assertEquals(40, AdCacheUtil.getHighestCpm(1), 0);
        AdCacheStore.fullScreenCache.put(1L, list(new UnionFullScreenVideoAdImpl(UnionTestSupport.info(1, "tt", "11"))));
        assertEquals(11, AdCacheUtil.getHighestCpm(1), 0);
    }
}

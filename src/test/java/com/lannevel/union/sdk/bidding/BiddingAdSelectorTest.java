/*
 * Tests how BiddingAdSelector chooses, for each ad format, between slot 1's third-party bids and
 * its waterfall ads. Each test fills the static caches in AdCacheStore and AdCache directly. It
 * then checks the ad returned, the ad_bid_win and ad_bid_loss events UnionTestSupport records with
 * their third_bidding_source and compare_cpm, and which cache lists were used up. When no
 * waterfall ad is cached, the slot's avgCpm in settings() becomes the bar a bid must beat. Event
 * counts are asserted from zero, so each test relies on reset() in setUp running first.
 */
package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.UnionTestSupport.events;
import static com.lannevel.union.sdk.UnionTestSupport.list;
import static com.lannevel.union.sdk.UnionTestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.UnionTestSupport;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.UnionBannerAdImpl;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.ad.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionInteractionAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.cache.AdCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Robolectric supplies the Android classes on the JVM, so the ad implementations can be built
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingAdSelectorTest {

    @Before
    public void setUp() {
        // Caches, settings and recorded events are static and shared, and every count below
        // assumes they start this test empty.
        UnionTestSupport.reset();
    }

    /** A third-party bid ("2") or a waterfall ad ("1"). */
    private static AdInfo info(String source, String cpm, String wfSwitch) {
        // Slot 1 here matches the 1L keys every test uses for the caches. The helper's javadoc
        // uses "2" for a bid and "1" for a waterfall ad, and the reward and full screen tests pass
        // "0".
        AdInfo info = UnionTestSupport.info(1, source, cpm);
        info.wfSwitch = wfSwitch;
        return info;
    }

    /**
     * Values come back in the order the events were recorded, so comparing with list(...) checks
     * order as well as content.
     */
    private static List<String> notices(String name, String key) {
        List<String> values = list();
        for (Map<String, String> event : events(name)) {
            values.add(event.get(key));
        }
        return values;
    }

    @Test
    public void interactionWaterfallAboveTheBidWinsAndTheBidIsReportedLost() {
        // The bid at 8 is below the waterfall at 10, so the waterfall ad must be returned.
        UnionInteractionAd bid = new UnionInteractionAdImpl(info("gdt", "8", "2"));
        UnionInteractionAd waterfall = new UnionInteractionAdImpl(info("tt", "10", "1"));
        AdCacheStore.interBiddingCache.put(1L, list(bid));
        AdCacheStore.interWfCache.put(1L, list(waterfall));

        assertSame(waterfall, BiddingAdSelector.getThirdBiddingInteractionAd(1));
        // The losing bid is reported once, against the winner's 10, and that 10 is also written
        // into the bid's lossCpm.
        assertEquals(list("gdt"), notices("ad_bid_loss", "third_bidding_source"));
        assertEquals(list("10"), notices("ad_bid_loss", "compare_cpm"));
        assertEquals("10", bid.getAdInfo().lossCpm);
        // Serving the waterfall ad removes it from interWfCache.
        assertTrue(AdCacheStore.interWfCache.get(1L).isEmpty());
    }

    @Test
    public void interactionBidAboveTheWaterfallWinsAgainstTheRunnerUp() {
        UnionInteractionAd bid = new UnionInteractionAdImpl(info("ks", "15", "2"));
        AdCacheStore.interBiddingCache.put(1L, list(bid));
        AdCacheStore.interWfCache.put(1L, list(new UnionInteractionAdImpl(info("tt", "10", "1"))));

        // A bid at 15 beats the waterfall at 10. The win notice's compare_cpm is the runner-up's
        // 10, and the waterfall ad stays cached for later use.
        assertSame(bid, BiddingAdSelector.getThirdBiddingInteractionAd(1));
        assertEquals(list("ks"), notices("ad_bid_win", "third_bidding_source"));
        assertEquals(list("10"), notices("ad_bid_win", "compare_cpm"));
        assertEquals(1, AdCacheStore.interWfCache.get(1L).size());
    }

    @Test
    public void bidsWithoutWaterfallMustBeatAPositiveAverage() {
        // With no waterfall cached, the bid at 12 wins only when it beats avgCpm, here 10.
        AdCacheStore.interBiddingCache.put(1L, list(new UnionInteractionAdImpl(info("op", "12", "2"))));
        settings().avgCpm.put(1L, 10.0);
        assertEquals("12", BiddingAdSelector.getThirdBiddingInteractionAd(1).getCpm());
        assertEquals(1, events("ad_bid_win").size());

        // An average of 0 does not let the bid through: nothing is returned and a loss is reported
        // instead.
        settings().avgCpm.put(1L, 0.0);
        assertNull(BiddingAdSelector.getThirdBiddingInteractionAd(1));
        assertEquals(1, events("ad_bid_loss").size());

        // Banner bids live in AdCache rather than AdCacheStore, but follow the same rule: 12 loses
        // to 20, then wins against 5.
        AdCache.bannerBiddingCache.put(1L, list(new UnionBannerAdImpl(info("tt", "12", "2"))));
        settings().avgCpm.put(1L, 20.0);
        assertNull(BiddingAdSelector.getThirdBiddingBannerAd(1));
        assertEquals(2, events("ad_bid_loss").size());
        settings().avgCpm.put(1L, 5.0);
        UnionBannerAd banner = BiddingAdSelector.getThirdBiddingBannerAd(1);
        assertEquals("12", banner.getCpm());
        assertEquals(2, events("ad_bid_win").size());
    }

    @Test
    public void bannerAndFeedWeighBidsAgainstWaterfallAndAverageLikeInteraction() {
        // The banner bid at 9 loses to the waterfall at 11, and the waterfall ad is consumed just
        // as for interaction ads.
        UnionBannerAd bannerBid = new UnionBannerAdImpl(info("ssp", "9", "2"));
        UnionBannerAd bannerWf = new UnionBannerAdImpl(info("tt", "11", "1"));
        AdCache.bannerBiddingCache.put(1L, list(bannerBid));
        AdCache.bannerWfCache.put(1L, list(bannerWf));
        assertSame(bannerWf, BiddingAdSelector.getThirdBiddingBannerAd(1));
        assertEquals(list("ssp"), notices("ad_bid_loss", "third_bidding_source"));
        assertTrue(AdCache.bannerWfCache.get(1L).isEmpty());

        // Feed has no waterfall here, so the bid at 12 is weighed against avgCpm. It loses to 20,
        // so a second loss (gdt) is added after ssp, and it wins against 10.
        AdCacheStore.feedBiddingCache.put(1L, list(new UnionFeedAdImpl(info("gdt", "12", "2"))));
        settings().avgCpm.put(1L, 20.0);
        assertNull(BiddingAdSelector.getThirdBiddingFeedAd(1));
        assertEquals(list("ssp", "gdt"), notices("ad_bid_loss", "third_bidding_source"));
        settings().avgCpm.put(1L, 10.0);
        assertEquals("12", BiddingAdSelector.getThirdBiddingFeedAd(1).getCpm());
        assertEquals(list("gdt"), notices("ad_bid_win", "third_bidding_source"));
    }

    @Test
    public void splashFatalPathReportsEveryBidLostAndReturnsNothing() {
        // The splash implementation takes its source in the constructor, and its AdInfo is set
        // afterwards.
        UnionSplashAdImpl bid = new UnionSplashAdImpl("smb");
        bid.setAdInfo(info("smb", "10", "2"));
        AdCacheStore.splashBiddingCache.put(1L, list(bid));

        // With the second argument true, null is returned and the only bid is reported lost. The
        // bid's cpm is also rewritten from "10" to "13.0".
        assertNull(BiddingAdSelector.getThirdBiddingSplashAd(1, true));
        assertEquals("13.0", bid.getAdInfo().cpm);
        assertEquals(list("smb"), notices("ad_bid_loss", "third_bidding_source"));
    }

    @Test
    public void splashBidOnTopWinsAndTheBiddingListIsUsedUp() {
        UnionSplashAdImpl bid = new UnionSplashAdImpl("noah");
        bid.setAdInfo(info("noah", "20", "2"));
        UnionSplashAdImpl waterfall = new UnionSplashAdImpl("tt");
        waterfall.setAdInfo(info("tt", "10", "1"));
        AdCacheStore.splashBiddingCache.put(1L, list(bid));
        AdCacheStore.splashWfCache.put(1L, list(waterfall));

        // The bid at 20 beats the waterfall at 10. The bidding list is emptied, while the
        // waterfall list keeps its one ad.
        UnionSplashAd chosen = BiddingAdSelector.getThirdBiddingSplashAd(1, false);
        assertSame(bid, chosen);
        assertEquals(list("noah"), notices("ad_bid_win", "third_bidding_source"));
        assertTrue(AdCacheStore.splashBiddingCache.get(1L).isEmpty());
        assertEquals(1, AdCacheStore.splashWfCache.get(1L).size());

        // With no bidding list at all, the waterfall head is served once and consumed.
        AdCacheStore.splashBiddingCache.remove(1L);
        // The same waterfall instance kept by the previous call is the one served here.
        assertSame(waterfall, BiddingAdSelector.getThirdBiddingSplashAd(1, false));
        assertTrue(AdCacheStore.splashWfCache.get(1L).isEmpty());
    }

    @Test
    public void fullScreenBidAgainstWaterfallAverageAndFailure() {
        // Two bids at 15 and 12 are matched against a waterfall ad at 10 that is passed in rather
        // than cached.
        UnionFullScreenVideoAd first = new UnionFullScreenVideoAdImpl(info("gdt", "15", "0"));
        UnionFullScreenVideoAd second = new UnionFullScreenVideoAdImpl(info("tt", "12", "0"));
        UnionFullScreenVideoAd waterfall = new UnionFullScreenVideoAdImpl(info("ks", "10", "1"));
        AdCacheStore.fullBiddingCache.put(1L, list(first, second));

        // The result map names the top bid "win" and the next bid "loss", not the waterfall. The
        // winner's wfSwitch turns from "0" to "2", and only tt, the second bid, is reported lost.
        Map<String, UnionFullScreenVideoAd> won = BiddingAdSelector.getThirdBiddingFullScreenAd(1, waterfall);
        assertSame(first, won.get("win"));
        assertSame(second, won.get("loss"));
        assertEquals("2", first.getAdInfo().wfSwitch);
        assertEquals(list("tt"), notices("ad_bid_loss", "third_bidding_source"));

        // With no waterfall, the top bid at 15 beats the average of 14, and no "loss" entry is put
        // in the map.
        settings().avgCpm.put(1L, 14.0);
        won = BiddingAdSelector.getThirdBiddingFullScreenAd(1, null);
        assertSame(first, won.get("win"));
        assertNull(won.get("loss"));

        UnionFullScreenVideoAd better = new UnionFullScreenVideoAdImpl(info("ks", "30", "1"));
        // A waterfall at 30 beats both bids, so the map holds only that ad under "win".
        Map<String, UnionFullScreenVideoAd> lost = BiddingAdSelector.getThirdBiddingFullScreenAd(1, better);
        assertSame(better, lost.get("win"));
        assertEquals(1, lost.size());
        // Two losses were already recorded by the earlier calls, so entries 2 and 3 are the ones
        // measured against 30.
        assertEquals(list("30", "30"), notices("ad_bid_loss", "compare_cpm").subList(2, 4));
    }

    @Test
    public void rewardBidAgainstAFloorlessWaterfallUsesTheSlotsLowestCpm() {
        // The waterfall ad's cpm of 1 leaves it without a usable floor, so the slot's lowestCpm is
        // used in its place.
        UnionRewardVideoAd bid = new UnionRewardVideoAdImpl(info("gdt", "20", "0"));
        UnionRewardVideoAd floorless = new UnionRewardVideoAdImpl(info("tt", "1", "1"));
        AdCacheStore.newRewardBiddingCache.put(1L, list(bid));

        // The lowest cpm of 25 exceeds the bid's 20, so the waterfall wins. The bid is reported
        // lost and moved from newRewardBiddingCache to the head of rewardBiddingCache.
        settings().lowestCpm.put(1L, 25);
        Map<String, UnionRewardVideoAd> result = BiddingAdSelector.getThirdBiddingRewardAd(1, floorless);
        assertSame(floorless, result.get(BiddingAdSelector.winKey));
        assertEquals(list("gdt"), notices("ad_bid_loss", "third_bidding_source"));
        assertSame(bid, AdCacheStore.rewardBiddingCache.get(1L).get(0));
        assertTrue(AdCacheStore.newRewardBiddingCache.get(1L).isEmpty());

        // This call finds the bid in rewardBiddingCache, since the new-bid list is now empty.
        // Against 15 it wins, the floorless ad comes back under lossKey, and biddingWon and
        // wfSwitch "2" are set on the bid.
        settings().lowestCpm.put(1L, 15);
        result = BiddingAdSelector.getThirdBiddingRewardAd(1, floorless);
        assertSame(bid, result.get(BiddingAdSelector.winKey));
        assertSame(floorless, result.get(BiddingAdSelector.lossKey));
        assertTrue(bid.getAdInfo().biddingWon);
        assertEquals("2", bid.getAdInfo().wfSwitch);
    }

    @Test
    public void rewardBidWithoutWaterfallMustBeatTheAverage() {
        UnionRewardVideoAd bid = new UnionRewardVideoAdImpl(info("ks", "20", "0"));
        AdCacheStore.rewardBiddingCache.put(1L, list(bid));
        // With a null waterfall the bid at 20 is compared with avgCpm. At 25 the map's win entry
        // is null and one loss is reported.
        settings().avgCpm.put(1L, 25.0);
        assertNull(BiddingAdSelector.getThirdBiddingRewardAd(1, null).get(BiddingAdSelector.winKey));
        assertEquals(1, events("ad_bid_loss").size());

        // At 10 the same cached bid is returned as the winner.
        settings().avgCpm.put(1L, 10.0);
        assertSame(bid, BiddingAdSelector.getThirdBiddingRewardAd(1, null).get(BiddingAdSelector.winKey));
    }

    @Test
    public void feedSelectionReportsNoahTopsAsWinsAndFeedLossNoticesEveryBid() {
        // The waterfall ad here has source noah and cpm 18. It beats the two bids at 9 and 7 and
        // is consumed from feedWfCache.
        UnionFeedAd noah = new UnionFeedAdImpl(info("noah", "18", "1"));
        UnionFeedAd bid = new UnionFeedAdImpl(info("ssp", "9", "2"));
        AdCacheStore.feedBiddingCache.put(1L, list(bid, new UnionFeedAdImpl(info("ks", "7", "2"))));
        AdCacheStore.feedWfCache.put(1L, list(noah));

        assertSame(noah, BiddingAdSelector.getThirdBiddingFeedAd(1));
        // Even though it lost to noah, the top bid ssp is reported as a win, and only the lower
        // bid ks is reported lost.
        assertEquals(list("ssp"), notices("ad_bid_win", "third_bidding_source"));
        assertEquals(list("ks"), notices("ad_bid_loss", "third_bidding_source"));
        assertTrue(AdCacheStore.feedWfCache.get(1L).isEmpty());

        AdCacheStore.feedWfCache.put(1L, list(new UnionFeedAdImpl(info("tt", "30", "1"))));
        // notifyBiddingFeedLoss reads the cached waterfall at 30 without removing it. It adds two
        // losses at 30 after the earlier one at 18, so both bids were still cached.
        BiddingAdSelector.notifyBiddingFeedLoss(1);
        assertEquals(list("18", "30", "30"), notices("ad_bid_loss", "compare_cpm"));
        assertEquals(1, AdCacheStore.feedWfCache.get(1L).size());
    }
}

/*
 * Tests BiddingResultReporter. reportLoss takes a slot, an index into a format's bidding list and
 * the ad that beat that bid. reportWin takes a slot and the ad the top bid was compared with.
 * Bidding lists are seeded in the static caches, and the ad_bid_loss and ad_bid_win events
 * UnionTestSupport records are read back. Results depend on the bid's source, its cache flag and
 * whether the index points at a cached bid.
 */
package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.UnionTestSupport.events;
import static com.lannevel.union.sdk.UnionTestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.UnionTestSupport;
import com.lannevel.union.sdk.ad.UnionBannerAdImpl;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.ad.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionInteractionAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.cache.AdCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BiddingResultReporterTest {

    @Before
    public void setUp() {
        UnionTestSupport.reset();
    }

    @Test
    public void eachFormatsLossGoesToItsSourcesHandlerWithTheWinnersCpm() {
        // Each pass appends one feed bid and reports index i as lost, so every call targets the
        // bid just added. The winner's cpm of 9 must show up as both loss_cpm and compare_cpm.
        String[] sources = {"gdt", "tt", "ks", "ssp", "noah"};
        for (int i = 0; i < sources.length; i++) {
            AdCacheStore.feedBiddingCache.computeIfAbsent(1L, k -> list()).add(new UnionFeedAdImpl(UnionTestSupport.info(1, sources[i], "5")));
            BiddingResultReporter.reportLoss(1, i, new UnionFeedAdImpl(UnionTestSupport.info(1, "adx", "9")));
        }
        // The reward and full screen lists are read from their own caches, each at index 0,
        // against a winner at 9.
        AdCacheStore.rewardVideoBiddingCache.put(1L, list(new UnionRewardVideoAdImpl(UnionTestSupport.info(1, "smb", "5"))));
        BiddingResultReporter.reportLoss(1, 0, new UnionRewardVideoAdImpl(UnionTestSupport.info(1, "adx", "9")));
        AdCacheStore.fullScreenVideoBiddingCache.put(1L, list(new UnionFullScreenVideoAdImpl(UnionTestSupport.info(1, "op", "5"))));
        BiddingResultReporter.reportLoss(1, 0, new UnionFullScreenVideoAdImpl(UnionTestSupport.info(1, "adx", "9")));

        // op is not a full screen bidding source, so its loss sends nothing.
        assertEquals(6, events("ad_bid_loss").size());
        // The five feed losses come first, in source order, and the reward loss for smb is sixth.
        for (int i = 0; i < 5; i++) {
            Map<String, String> event = events("ad_bid_loss").get(i);
            assertEquals(sources[i], event.get("third_bidding_source"));
            assertEquals("9", event.get("loss_cpm"));
            assertEquals("9", event.get("compare_cpm"));
        }
        assertEquals("smb", events("ad_bid_loss").get(5).get("third_bidding_source"));
    }

    @Test
    public void cachedBidsAreHeldBackUntilAWinClearsTheirFlag() {
        // Marking the bid FLAG_CACHED makes the next reportLoss send nothing.
        UnionInteractionAdImpl cached = new UnionInteractionAdImpl(UnionTestSupport.info(1, "op", "12"));
        cached.getAdInfo().cacheFlag = AdCacheUtil.FLAG_CACHED;
        AdCacheStore.interactionBiddingCache.put(1L, list(cached));
        UnionInteractionAdImpl other = new UnionInteractionAdImpl(UnionTestSupport.info(1, "tt", "7"));

        BiddingResultReporter.reportLoss(1, 0, other);
        assertTrue(events("ad_bid_loss").isEmpty());

        // reportWin resets the flag to FLAG_UNCACHED. Its event carries the cached bid's own cpm
        // of 12 and the other ad's 7 as compare_cpm.
        BiddingResultReporter.reportWin(1, other);
        assertEquals(AdCacheUtil.FLAG_UNCACHED, cached.getAdInfo().cacheFlag);
        assertEquals("op", events("ad_bid_win").get(0).get("third_bidding_source"));
        assertEquals("12", events("ad_bid_win").get(0).get("cpm"));
        assertEquals("7", events("ad_bid_win").get(0).get("compare_cpm"));

        // Once the flag is cleared, the same loss call is reported.
        BiddingResultReporter.reportLoss(1, 0, other);
        assertEquals(1, events("ad_bid_loss").size());
    }

    @Test
    public void bannerNoticesReadTheBannerCacheAndUnknownSourcesSendNothing() {
        UnionBannerAdImpl banner = new UnionBannerAdImpl(UnionTestSupport.info(1, "ks", "6"));
        // Banner bids are read from AdCache.bannerBiddingCache, unlike the other formats.
        AdCache.bannerBiddingCache.put(1L, list(banner, new UnionBannerAdImpl(UnionTestSupport.info(1, "vivo", "5"))));
        UnionBannerAdImpl winner = new UnionBannerAdImpl(UnionTestSupport.info(1, "tt", "8"));

        // The win names ks, the bid at index 0.
        BiddingResultReporter.reportWin(1, winner);
        // Index 1 is the vivo bid and index 5 lies past the two-element list. Neither sends a loss
        // or throws.
        BiddingResultReporter.reportLoss(1, 1, winner);
        BiddingResultReporter.reportLoss(1, 5, winner);

        assertEquals("ks", events("ad_bid_win").get(0).get("third_bidding_source"));
        assertTrue(events("ad_bid_loss").isEmpty());
    }
}

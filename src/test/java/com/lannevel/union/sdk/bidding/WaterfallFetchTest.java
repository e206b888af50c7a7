/*
 * Tests the waterfall fetch path. preloadDrawAdWf walks slot 21's configured units on other
 * threads. RewardVideoAdHandler and VideoAdFlowHandler put loaded ads into their format caches and
 * notify the request's listeners. In this environment every preloaded unit ends in a no-fill
 * ad_error event, so the order and content of those events show the order the units were requested
 * and what each request carried.
 */
package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.UnionTestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestSupport;
import com.lannevel.union.sdk.ad.AdRequest;
import com.lannevel.union.sdk.handler.RewardVideoAdHandler;
import com.lannevel.union.sdk.handler.VideoAdFlowHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WaterfallFetchTest {
    /**
     * JUnit builds a new test instance per method, so this slot starts fresh. setUp gives it id 21
     * to match the 21L keys below.
     */
    private final UnionAdSlot slot = new UnionAdSlot();

    @Before
    public void setUp() {
        UnionTestSupport.reset();
        slot.setSlotId(21);
    }

    /**
     * Polls at most 100 times, 50 ms apart, about five seconds, and stops early once enough errors
     * have arrived. It does not fail on its own; the assertions after it do.
     */
    private static void waitForErrors(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events("ad_error").size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void preloadWalksEveryUnitInOrderWithItsHandlerAndStops() throws Exception {
        // The order of these five units is the order expected in the error events. Each request
        // should copy the unit id, source and cpm from its entry.
        UnionTestSupport.settings().wfList.put(21L, UnionTestSupport.list(
                new AdTypeInfo("reward-unit", "tt", "30", null),
                new AdTypeInfo("full-unit", "gdt", "20", "fs"),
                new AdTypeInfo("draw-unit", "tt", "15", "drw"),
                new AdTypeInfo("feed-unit", "gdt", "12", "frw"),
                new AdTypeInfo("splash-unit", "ks", "10", "srw")));

        AdCacheStore.getInstance().preloadDrawAdWf(slot);
        waitForErrors(5);
        // The extra wait lets any further error arrive, so the exact count of 5 also checks that
        // nothing else was requested.
        Thread.sleep(300);

        List<Map<String, String>> errors = events("ad_error");
        assertEquals(5, errors.size());
        String[][] expected = {{"reward-unit", "tt", "30"}, {"full-unit", "gdt", "20"}, {"draw-unit", "tt", "15"},
                {"feed-unit", "gdt", "12"}, {"splash-unit", "ks", "10"}};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i][0], errors.get(i).get("unitId"));
            assertEquals(expected[i][1], errors.get(i).get("source"));
            assertEquals(expected[i][2], errors.get(i).get("cpm"));
            assertEquals("21", errors.get(i).get("slot_id"));
            assertEquals(String.valueOf(AdTool.ERROR_NO_FILL), errors.get(i).get("error_code"));
        }
        // The shared slot keeps its own values: each request worked on a copy.
        assertNull(slot.getUnitId());
        // The walk leaves the configured list in settings at its five entries.
        assertEquals(5, UnionTestSupport.settings().getWfList(21).size());
    }

    @Test
    public void loadedAdsLandInTheirFormatsCacheAndListenersHearOfLoadsAndOfTheLastError() {
        AtomicInteger loads = new AtomicInteger();
        List<Object> heard = new ArrayList<>();
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        // Each successful load increments this counter, and both listeners append what they hear
        // to one list so the order of calls can be checked.
        builder.loadCount = loads;
        builder.rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(UnionRewardVideoAd ad) {
                heard.add(ad);
            }

            @Override
            public void onError(int code, String message) {
                heard.add(code);
            }
        };
        builder.fullScreenListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(UnionFullScreenVideoAd ad) {
                heard.add(ad);
            }

            @Override
            public void onError(int code, String message) {
                heard.add(code);
            }
        };
        AdRequest request = builder.build();
        List<AdTypeInfo> units = UnionTestSupport.list(new AdTypeInfo("left", "tt", "5", null));
        // A barrier with one party trips on every await, so a handler that waits on it never
        // blocks this thread.
        CyclicBarrier barrier = new CyclicBarrier(1);

        // The reward handler caches a reward ad at 42 and the full screen handler caches a full
        // screen ad at 33. Both also increment loadCount.
        new RewardVideoAdHandler(slot, request, units, barrier, null).onLoad(UnionTestSupport.info(21, "tt", "42"));
        new VideoAdFlowHandler(slot, request, units, barrier, null).onLoad(UnionTestSupport.info(21, "gdt", "33"));

        assertEquals(42.0, AdCacheUtil.getBestCachedCpm(21), 0);
        assertEquals(33.0, AdCacheUtil.getFullScreenCpm(21), 0);
        assertEquals(2, loads.get());
        // The listeners receive the very instances placed at the head of each format's cache.
        assertSame(AdCacheStore.rewardCache.get(21L).get(0), heard.get(0));
        assertSame(AdCacheStore.fullScreenCache.get(21L).get(0), heard.get(1));

        // While a unit remains in the list, an error is not passed to the listener.
        new RewardVideoAdHandler(slot, request, units, barrier, null).onError(1, "busy");
        assertEquals(2, heard.size());
        units.clear();
        // With the unit list empty, the listener gets the error code 2. Both errors still produce
        // ad_error events.
        new RewardVideoAdHandler(slot, request, units, barrier, null).onError(2, "none left");
        assertEquals(2, heard.get(2));
        assertEquals(2, events("ad_error").size());
    }
}

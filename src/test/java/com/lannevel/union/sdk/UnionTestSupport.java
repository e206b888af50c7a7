/*
 * Helpers shared by the Robolectric tests: reset empties every static cache and counter in
 * AdCacheStore and AdCache and runs init again, info and list build inputs, and events and
 * eventNames parse ReportHandler's log lines from ShadowLog into names and key-value maps.
 */
package com.lannevel.union.sdk;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.cache.AdCache;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts each test from an initialised library with empty caches, and reads back the events that
 * the ReportHandler stand-in logged.
 */
public final class UnionTestSupport {

    public static void reset() {
        // The log is cleared first, so events() sees nothing logged before this reset.
        ShadowLog.clear();
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication());
        // Static caches outlive a single test, so each is cleared here; a cache added to
        // AdCacheStore but left off this list keeps its entries between tests.
        for (Map<?, ?> cache : new Map<?, ?>[]{AdCacheStore.biddingCache, AdCacheStore.newBiddingCache, AdCacheStore.rewardCache,
                AdCacheStore.highRewardCache, AdCacheStore.slotCache, AdCacheStore.fullBiddingCache, AdCacheStore.fullScreenCache,
                AdCacheStore.highFullScreenCache, AdCacheStore.feedCache, AdCacheStore.feedWfCache, AdCacheStore.interBiddingCache,
                AdCacheStore.interactionCache, AdCacheStore.splashBiddingCache, AdCacheStore.splashCache, AdCacheStore.pendingSlots,
                AdCache.bannerBiddingCache, AdCache.bannerWfCache}) {
            cache.clear();
        }
        // These two are cleared separately because they are not in the Map array above.
        AdCacheStore.vivoMultiStepCache.clear();
        AdCacheStore.showCpmList.clear();
        AdCacheStore.showCounter = 0;
        AdCacheStore.isHighValueUser = false;
        AdCacheStore.isSecondStep = false;
        AdCacheStore.rewardGranted = false;
        AdCacheStore.lowCpmCount = 0;
    }

    public static AdxManager settings() {
        return AdTool.getAdTool().getAdxManager();
    }

    public static AdInfo info(long slotId, String source, String cpm) {
        AdInfo info = new AdInfo();
        info.slotId = slotId;
        info.source = source;
        info.cpm = cpm;
        // unitId joins the source and the cpm, so info(7, "tt", "10") gets "tt-10".
        info.unitId = source + "-" + cpm;
        return info;
    }

    @SafeVarargs
    public static <T> List<T> list(T... ads) {
        // Copied into an ArrayList so callers can add or remove entries; Arrays.asList alone is
        // fixed-size.
        return new ArrayList<>(java.util.Arrays.asList(ads));
    }

    /**
     * The params of every logged event of that name, oldest first.
     */
    public static List<Map<String, String>> events(String name) {
        List<Map<String, String>> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReportHandler.TAG)) {
            // Matches the name followed by a space and a brace, so "ad_show" does not also match
            // "ad_show_x".
            if (item.msg.startsWith(name + " {")) {
                Map<String, String> params = new LinkedHashMap<>();
                // Skips the name, the space and the opening brace, and drops the closing brace:
                // "ad_show {slot_id=7, source=tt}" gives "slot_id=7, source=tt".
                String body = item.msg.substring(name.length() + 2, item.msg.length() - 1);
                // An empty body from "name {}" yields an empty map; splitting "" would give one
                // pair with no '=', and substring would throw on it.
                for (String pair : body.isEmpty() ? new String[0] : body.split(", ")) {
                    // Splits at the first '=', so a value may itself contain '='.
                    int eq = pair.indexOf('=');
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
                events.add(params);
            }
        }
        return events;
    }

    /**
     * The names of all logged events, oldest first.
     */
    public static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReportHandler.TAG)) {
            // The event name is the text before the first space.
            names.add(item.msg.substring(0, item.msg.indexOf(' ')));
        }
        return names;
    }
}

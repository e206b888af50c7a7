/*
 * Tests AdEventReporter, which turns ad and slot data into named events with string parameters
 * recorded by UnionTestSupport. Some of those parameters are read from static fields of
 * AdCacheStore and from settings(), which the tests set before each call. cacheSlot holds slots
 * aside until reportRealSlotUnion merges them into one event per slot. For scene 3 impressions it
 * also adds tip views to the running activity and removes some of them on close.
 */
package com.lannevel.union.sdk.u14ec;

import static android.os.Looper.getMainLooper;
import static com.lannevel.union.sdk.UnionTestSupport.events;
import static com.lannevel.union.sdk.UnionTestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionTestSupport;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.utils.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    @Before
    public void setUp() {
        UnionTestSupport.reset();
    }

    /**
     * Slot id 4 matches the slot passed to UnionTestSupport.info in these tests, so settings keyed
     * by 4L apply to both.
     */
    private static UnionAdSlot slot(String unitId, String cpm) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(4);
        slot.setUnitId(unitId);
        slot.setCpm(cpm);
        return slot;
    }

    /**
     * Scene 3 with a 15000 ms video is the case that gets tip views and a countdown.
     */
    private static AdInfo scene3(String cpm) {
        AdInfo info = UnionTestSupport.info(4, "tt", cpm);
        info.scene = 3;
        info.videoDuration = 15000;
        return info;
    }

    @Test
    public void adEventsCarryTheCommonParams() {
        // For source gdt and cpm 10, info yields unitId "gdt-10", as the assertions show.
        AdInfo info = UnionTestSupport.info(4, "gdt", "10");
        info.wfSwitch = "1";
        info.bxInfo = "bx";
        // These global flags appear on every ad event: isSecondStep comes out as reward_step "2"
        // and isHighValueUser as is_hu "true".
        settings().is_tf = "1";
        AdCacheStore.isSecondStep = true;
        AdCacheStore.isHighValueUser = true;

        AdEventReporter.reportShow(info);
        AdEventReporter.reportClick(info);
        AdEventReporter.reportExposure(info, 1200);

        Map<String, String> show = events("ad_show").get(0);
        assertEquals("4", show.get("slot_id"));
        assertEquals("gdt", show.get("source"));
        assertEquals("gdt-10", show.get("unitId"));
        assertEquals("10", show.get("cpm"));
        assertEquals("1", show.get("wf_switch"));
        assertEquals("1", show.get("is_tf"));
        assertEquals("2", show.get("reward_step"));
        assertEquals("true", show.get("is_hu"));
        assertEquals("true", show.get("can_show_dialog"));
        assertEquals("bx", show.get("bx_info"));
        assertEquals("gdt-10", events("ad_click").get(0).get("unitId"));
        // reportExposure passes its duration through as exposure_time.
        assertEquals("1200", events("ad_exposure").get(0).get("exposure_time"));
    }

    @Test
    public void slotReportsSkipRetriesAndBiddingAndSendRpmForAdxOnly() {
        UnionAdSlot slot = slot("u1", "8");
        slot.setRpm("12");
        // For adx the slot's rpm of 12 is reported as cpm. For tt, and for ctest with rpm "0", the
        // slot's own cpm of 8 is reported.
        AdEventReporter.reportSlot(slot, "adx");
        AdEventReporter.reportSlot(slot, "tt");
        slot.setRpm("0");
        AdEventReporter.reportSlot(slot, "ctest");
        assertEquals("12", events("ad_slot").get(0).get("cpm"));
        assertEquals("8", events("ad_slot").get(1).get("cpm"));
        assertEquals("8", events("ad_slot").get(2).get("cpm"));

        // A retry count of 1 and a bidding slot each stop the report, so the count stays at 3.
        slot.setRty_cn(1);
        AdEventReporter.reportSlot(slot, "tt");
        slot.setRty_cn(0);
        slot.setBiddingSlot(true);
        AdEventReporter.reportSlot(slot, "tt");
        assertEquals(3, events("ad_slot").size());
    }

    @Test
    public void pendingSlotsMergeIntoOneUnionReport() {
        // Slots with the default wf_switch wait in AdCacheStore.pendingSlots. The one with
        // wf_switch "2" is sent at once as ad_real_slot.
        AdEventReporter.cacheSlot(slot("u1", "5"), "tt", true);
        AdEventReporter.cacheSlot(slot("u2", "6"), "gdt", true);
        UnionAdSlot direct = slot("u3", "7");
        direct.setWf_switch("2");
        AdEventReporter.cacheSlot(direct, "ks", true);
        assertEquals("u3", events("ad_real_slot").get(0).get("unitId"));
        assertTrue(events("ad_real_slot_union").isEmpty());

        AdEventReporter.reportRealSlotUnion(slot("u9", "1"));
        // Pending unit ids are joined with a comma after each one, giving "u1,u2,". The unit id of
        // the slot passed in is not added, and the pending list for slot 4 is then emptied.
        assertEquals("u1,u2,", events("ad_real_slot_union").get(0).get("unitId_list"));
        assertTrue(AdCacheStore.pendingSlots.get(4L).isEmpty());
        // With nothing pending, a second flush sends no event.
        AdEventReporter.reportRealSlotUnion(slot("u9", "1"));
        assertEquals(1, events("ad_real_slot_union").size());

        UnionAdSlot other = slot("u5", "3");
        other.setSlotId(8);
        AdEventReporter.cacheSlot(slot("u4", "2"), "tt", true);
        AdEventReporter.cacheSlot(other, "tt", true);
        // A null slot flushes every slot with pending entries, one event each. The order is not
        // fixed, so the events are keyed by slot_id.
        AdEventReporter.reportRealSlotUnion(null);
        Map<String, String> bySlot = new HashMap<>();
        for (Map<String, String> event : events("ad_real_slot_union").subList(1, 3)) {
            bySlot.put(event.get("slot_id"), event.get("unitId_list"));
        }
        assertEquals("u4,", bySlot.get("4"));
        assertEquals("u5,", bySlot.get("8"));
    }

    @Test
    public void errorsAreReportedAndConfiguredThirdPartyCodesAreDropped() {
        // reportSlotError always reports. reportDropThird reports only when the code is in the
        // source's dropCodes list: ks with 40003 is sent, while ks with 40001 and tt are not.
        settings().dropCodes.put("ks", UnionTestSupport.list(40003));
        AdEventReporter.reportSlotError(slot("u1", "5"), "ks", 40001, "timeout");
        AdEventReporter.reportDropThird(slot("u1", "5"), "ks", 40001, "timeout");
        AdEventReporter.reportDropThird(slot("u2", "5"), "ks", 40003, "no ad");
        AdEventReporter.reportDropThird(slot("u3", "5"), "tt", 40003, "no ad");

        assertEquals("u1", events("ad_error").get(0).get("unitId"));
        assertEquals("40001", events("ad_error").get(0).get("error_code"));
        assertEquals(1, events("ad_drop_thrid").size());
        assertEquals("u2", events("ad_drop_thrid").get(0).get("unitId"));
    }

    @Test
    public void compareCpmUsesTheSlotsLowestForFloorlessRewardAndTheAverageWithoutAnAd() {
        settings().lowestCpm.put(4L, 30);
        settings().avgCpm.put(4L, 11.0);
        AdInfo mine = UnionTestSupport.info(4, "gdt", "20");
        // A reward ad with a floorless cpm of 1 is compared at the slot's lowestCpm of 30. A
        // reward ad at 25 keeps its own cpm, and a feed ad at 1 keeps 1. With no ad, the double
        // average is formatted as "11.0".
        AdEventReporter.reportCompareCpm("gdt", 4, mine, new UnionRewardVideoAdImpl(UnionTestSupport.info(4, "tt", "1")), "ad_bid_win");
        AdEventReporter.reportCompareCpm("gdt", 4, mine, new UnionRewardVideoAdImpl(UnionTestSupport.info(4, "tt", "25")), "ad_bid_win");
        AdEventReporter.reportCompareCpm("gdt", 4, mine, new UnionFeedAdImpl(UnionTestSupport.info(4, "tt", "1")), "ad_bid_loss");
        AdEventReporter.reportCompareCpm("gdt", 4, mine, null, "ad_bid_loss");

        assertEquals("30", events("ad_bid_win").get(0).get("compare_cpm"));
        assertEquals("25", events("ad_bid_win").get(1).get("compare_cpm"));
        assertEquals("1", events("ad_bid_loss").get(0).get("compare_cpm"));
        assertEquals("11.0", events("ad_bid_loss").get(1).get("compare_cpm"));
    }

    @Test
    public void dialogReportsCarryTheirOwnParams() {
        AdEventReporter.reportShowAgainFeedDialog("30", "r1", "f1", true);
        AdEventReporter.reportFeedSize(320, 240, false);
        AdEventReporter.reportWatchAgain("2");

        assertEquals("r1", events("show_again_feed_dialog").get(0).get("ruuid"));
        assertEquals("320", events("dialog_feed_size").get(0).get("feed_width"));
        assertEquals("2", events("ad_watch_again").get(0).get("feed_dialog_type"));
    }

    @Test
    public void timeoutsCarryTheAdsCacheAge() throws Exception {
        // A new ad's cache_time is "0". Feed ads as well as reward ads produce ad_cache_timeout.
        UnionRewardVideoAdImpl reward = new UnionRewardVideoAdImpl(UnionTestSupport.info(4, "tt", "5"));
        AdEventReporter.reportInvalid(reward);
        AdEventReporter.reportInvalid(new UnionFeedAdImpl(UnionTestSupport.info(4, "ks", "6")));
        // reportNoValidCache carries the unit id for the reward ad, but the feed ad's
        // ad_show_timeout has none.
        AdEventReporter.reportNoValidCache(reward);
        AdEventReporter.reportNoValidCache(new UnionFeedAdImpl(UnionTestSupport.info(4, "ks", "6")));

        assertEquals("tt-5", events("ad_cache_timeout").get(0).get("unitId"));
        assertEquals("0", events("ad_cache_timeout").get(0).get("cache_time"));
        assertEquals("ks-6", events("ad_cache_timeout").get(1).get("unitId"));
        assertEquals("tt-5", events("ad_show_timeout").get(0).get("unitId"));
        assertNull(events("ad_show_timeout").get(1).get("unitId"));
    }

    @Test
    public void sceneThreeImpressionShowsTipsCountsPlaysAndLowCpmsAndCloseRemovesTips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // lcpc 50 is the cpm threshold the counter is checked against. cpms of 30 and 40 raise
        // lowCpmCount to 1 and 2, and 60 resets it to 0.
        settings().lcpc = 50;
        settings().dailyShowLimit = 2;

        // The first scene 3 impression adds the reward, click and countdown tips under the
        // activity's content view.
        AdEventReporter.reportImpress(scene3("30"));
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(content.findViewWithTag(ViewUtils.TAG_REWARD));
        assertNotNull(content.findViewWithTag(ViewUtils.TAG_CLICK));
        TextView countdown = content.findViewWithTag(ViewUtils.TAG_COUNTDOWN);
        // After one second of the 15000 ms video, the countdown shows 14.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("14秒", countdown.getText().toString());
        assertEquals(1, AdCacheStore.lowCpmCount);
        assertEquals("true", events("ad_impress").get(0).get("can_show_dialog"));

        AdEventReporter.reportImpress(scene3("40"));
        assertEquals(2, AdCacheStore.lowCpmCount);
        // The third impression reports can_show_dialog "false", while the first reported "true".
        AdEventReporter.reportImpress(scene3("60"));
        assertEquals(0, AdCacheStore.lowCpmCount);
        assertEquals("false", events("ad_impress").get(2).get("can_show_dialog"));

        // On close with the reward granted, the click and countdown tips go, the reward tip stays
        // and rewardGranted is cleared.
        AdCacheStore.rewardGranted = true;
        AdEventReporter.reportAdClose(scene3("60"));
        assertNull(content.findViewWithTag(ViewUtils.TAG_CLICK));
        assertNull(content.findViewWithTag(ViewUtils.TAG_COUNTDOWN));
        assertNotNull(content.findViewWithTag(ViewUtils.TAG_REWARD));
        assertFalse(AdCacheStore.rewardGranted);
    }

    @Test
    public void aClickedDownloadAdIsReportedInstalledWhenItsPackageIsAdded() {
        AdInfo info = UnionTestSupport.info(4, "tt", "10");
        info.downloadPkgName = "com.example.game";
        // Clicking an ad with a download package name is what lets a later package-added broadcast
        // be matched to it.
        AdEventReporter.reportClick(info);

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        shadowOf(getMainLooper()).idle();
        // The broadcast is sent twice, yet only one ad_installed event with install_sr "1" is
        // expected.
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        shadowOf(getMainLooper()).idle();

        assertEquals(1, events("ad_installed").size());
        assertEquals("com.example.game", events("ad_installed").get(0).get("download_pkg_name"));
        assertEquals("1", events("ad_installed").get(0).get("install_sr"));
    }
}

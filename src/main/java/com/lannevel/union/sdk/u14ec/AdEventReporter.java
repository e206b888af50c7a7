/*
 * Turns ad lifecycle callbacks into named analytics events, each sent once through
 * ReportHandler.onEvent with a string-to-string parameter map. Most ad-level events start from
 * buildParams, which flattens an AdInfo and the current device and SDK flags into that map.
 * Slot-level events are built from a UnionAdSlot instead. cacheSlot and reportRealSlotUnion share
 * AdCacheStore.pendingSlots: the first queues slots by slot id, and the second sends each queued
 * group as one event and then empties it. For ads whose scene is 3, several reporters also update
 * shared state in AdCacheStore, the slot manager and the on-screen tip views.
 */
package com.lannevel.union.sdk.u14ec;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.DeviceStateUtil;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.AdCacheUtil;
import com.lannevel.union.sdk.bidding.AdDropChecker;
import com.lannevel.union.sdk.bidding.AdSlotTracker;
import com.lannevel.union.sdk.bidding.RewardStateHelper;
import com.lannevel.union.sdk.receiver.InstalledReceiver;
import com.lannevel.union.sdk.platform.AdPlayTracker;
import com.lannevel.union.sdk.utils.DailyCounter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告事件上报统一入口
 */
public final class AdEventReporter {
    /**
     * 构建公共 params，从 AdInfo 提取通用字段
     */
    public static Map<String, String> buildParams(AdInfo adInfo) {
        // When adInfo is null the map comes back empty. This is why the error, touch and init
        // reporters call buildParams(null) and then add only their own keys. Every value is read
        // at call time, so the device flags, keyboard counts and AdCacheStore fields describe the
        // moment the event is sent, not the moment the ad was filled.
        Map<String, String> params = new HashMap<>();

        if (adInfo != null) {
            params.put("is_fs", adInfo.isFs);
            params.put("slot_id", String.valueOf(adInfo.slotId));
            params.put("source", adInfo.source);
            params.put("uuid", adInfo.uuid);
            params.put("trans_uuid", adInfo.transUuid);
            params.put("is_force", "" + adInfo.isForce);
            params.put("ad_watch_again_type", "" + adInfo.adWatchAgainType);
            params.put("unitId", adInfo.unitId);
            params.put("scene", String.valueOf(adInfo.scene));
            params.put("origin", adInfo.origin);
            params.put("app_info", adInfo.appInfo);
            params.put("web_info", adInfo.webInfo);
            params.put("download_pkg_name", adInfo.downloadPkgName);
            params.put("download_app_name", adInfo.downloadAppName);
            params.put("link", adInfo.link);
            params.put("title", adInfo.title);
            params.put("is_app", String.valueOf(adInfo.isApp));
            params.put("video_duration", String.valueOf(adInfo.videoDuration));
            params.put("img", adInfo.img);
            params.put("video", adInfo.video);
            params.put("type", String.valueOf(adInfo.type));
            params.put("ecpm", String.valueOf(adInfo.ecpm));
            params.put("ecpm_level", adInfo.ecpmLevel);
            params.put("wf_sort", adInfo.wfSort);
            params.put("wf_switch", adInfo.wfSwitch);
            params.put("cpm", adInfo.cpm);
            params.put("req_count", "" + adInfo.reqCount);
            params.put("cache_time", adInfo.cacheTime);
            params.put("app_category_name", adInfo.appCategoryName);
            params.put("demoUrl", adInfo.demoUrl);
            params.put("ad_company", adInfo.adCompany);
            // wifi_proxy is worked out now from the SDK context, while isWifiProxy further down
            // copies a flag that DeviceStateUtil already holds, so both values go out with every
            // event.
            params.put("wifi_proxy", "" + DeviceStateUtil.isUsingWifiProxy(
                    AdTool.getAdTool().getContext()));
            // resp_time is omitted unless respTime is above 0, so a missing key means there is no
            // positive time. For example, respTime 0 leaves the key out and 350 adds "350".
            if (adInfo.respTime > 0) {
                params.put("resp_time", "" + adInfo.respTime);
            }
            params.put("parse_type", "" + adInfo.parseType);
            // ymb_source is added only when source matches "ymb" ignoring case. For example, "YMB"
            // adds it and "adx" does not.
            if ("ymb".equalsIgnoreCase(adInfo.source)) {
                params.put("ymb_source", adInfo.ymbSource);
            }
            params.put("rty_cn", "" + adInfo.rtyCn);
            params.put("request_id", adInfo.requestId);
            params.put("tag_id", adInfo.tagId);
            params.put("is_high_ad", "" + adInfo.isHighAd);
            params.put("origin_slotId", "" + adInfo.originSlotId);
            params.put("ad_cache_num", "" + adInfo.adCacheNum);
            params.put("isUserUsbDebug", "" + DeviceStateUtil.usbDebugEnabled);
            params.put("serviceCounts", "" + DeviceStateUtil.serviceCounts);
            params.put("isHook", "" + DeviceStateUtil.hookDetected);
            params.put("isEmulator", "" + DeviceStateUtil.emulatorDetected);
            params.put("isRunningInVirtualApk", "" + DeviceStateUtil.runningInVirtualApk);
            params.put("isWifiProxy", "" + DeviceStateUtil.wifiProxyDetected);
            params.put("isVPN", "" + DeviceStateUtil.vpnDetected);
            params.put("isXposedExistAndDisableIt", "" + DeviceStateUtil.xposedDetected);
            params.put("isRoot", "" + DeviceStateUtil.rootDetected);
            params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
            params.put("gdt_ad_type", "" + adInfo.gdtAdType);
            params.put("pro_type", "" + adInfo.proType);
            params.put("is_hu", "" + AdCacheStore.isHighValueUser);
            params.put("show_keyboard_num", "" + SoftKeyboardUtil.getInstance().getShowKeyboardNum());
            params.put("show_keyboard_num_2", "" + SoftKeyboardUtil.getInstance().getShowKeyboardNum2());
            params.put("show_keyboard_height", "" + SoftKeyboardUtil.getInstance().getShowKeyboardNum2());
            params.put("mixed", String.valueOf(adInfo.mixed));
            params.put("loss_cpm", "" + adInfo.lossCpm);
            // Sends "2" while AdCacheStore.isSecondStep is set and "1" otherwise.
            params.put("reward_step", AdCacheStore.isSecondStep ? "2" : "1");
            params.put("can_show_dialog", "" + DailyCounter.getInstance().getCanShowAd());
        }

        return params;
    }

    /**
     * 广告拉取成功
     */
    public static void reportFill(AdInfo adInfo) {
        // The event goes out first. Then, only for a non-null AdInfo, the fill is marked in
        // AdSlotTracker under the key that getCacheKey derives from unitId. reportDropThird
        // instead marks the raw unit id.
        ReportHandler.onEvent("ad_fill", AdEventReporter.buildParams(adInfo));
        if (adInfo != null) {
            String cacheKey = AdSlotTracker.getCacheKey(adInfo.unitId);
            AdSlotTracker.markFilled(cacheKey);
        }
    }


    /**
     * 广告超时
     */
    public static void reportTimeover(AdInfo adInfo) {
        ReportHandler.onEvent("ad_timeover", AdEventReporter.buildParams(adInfo));
    }

    /**
     * 广告开始下载
     */
    public static void reportDownloadStart(AdInfo adInfo) {
        ReportHandler.onEvent("ad_download_start", AdEventReporter.buildParams(adInfo));
    }

    /**
     * 广告安装开始
     */
    public static void reportInstallStart(AdInfo adInfo) {
        ReportHandler.onEvent("ad_install_start", AdEventReporter.buildParams(adInfo));
    }

    /**
     * 广告安装完成
     */
    public static void reportInstalled(AdInfo adInfo) {
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        // install_sr "1" is the only key added on top of the common AdInfo fields.
        params.put("install_sr", "1");
        ReportHandler.onEvent("ad_installed", params);
    }

    /**
     * 广告 ad_error
     */
    public static void reportAdError(long slotId, String source, int adErrorCode, String adErrorMessage) {
        // buildParams(null) returns an empty map, so this event carries only the four keys added
        // here.
        Map<String, String> params = buildParams(null);
        params.put("slot_id", String.valueOf(slotId));
        params.put("source", source);
        params.put("error_code", String.valueOf(adErrorCode));
        params.put("error_message", adErrorMessage);
        ReportHandler.onEvent("ad_error", params);
    }

    /**
     * 广告 ad_error
     */
    public static void reportSlotError(UnionAdSlot adSlot, String source, int adErrorCode, String adErrorMessage) {
        // slot_id, unitId and cpm are added only for a non-null slot. source and the error fields
        // are always put, even when the caller passes null for them.
        Map<String, String> params = buildParams(null);
        if (adSlot != null) {
            params.put("slot_id", String.valueOf(adSlot.getSlotId()));
            params.put("unitId", adSlot.getUnitId());
        }
        params.put("source", source);
        params.put("error_code", String.valueOf(adErrorCode));
        params.put("error_message", adErrorMessage);
        if (adSlot != null) {
            params.put("cpm", adSlot.getCpm());
        }
        ReportHandler.onEvent("ad_error", params);
    }

    /**
     * 广告 上报 rty_cn
     */
    public static void reportSlot(UnionAdSlot adSlot, String source) {
        // Nothing is sent for a null slot, a retry count above 0, or a bidding, high or other-AD
        // slot. So ad_slot describes only plain waterfall slots on their first attempt.
        if (adSlot == null || adSlot.getRty_cn() > 0 || adSlot.isBiddingSlot() || adSlot.isHigh() || adSlot.isOtherAD()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("is_fs", adSlot.getIs_fs());
        params.put("slot_id", String.valueOf(adSlot.getSlotId()));
        params.put("ad_count", String.valueOf(adSlot.getAdCount()));
        params.put("source", source);
        params.put("wf_switch", adSlot.getWf_switch());
        params.put("wf_sort", adSlot.getWf_sort());
        params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
        // Any source other than adx or ctest always sends getCpm(). For adx or ctest, getRpm() is
        // sent unless it is "0". For example, source "adx" with rpm "12" and cpm "30" sends "12",
        // and with rpm "0" it sends "30". Source "gdt" sends "30".
        params.put("cpm", !("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) || "0".equals(adSlot.getRpm()) ? adSlot.getCpm()
                : adSlot.getRpm());
        params.put("req_count", adSlot.getReq_count() + "");
        ReportHandler.onEvent("ad_slot", params);
    }

    /**
     * 缓存广告位以便合并上报，否则直接上报 ad_real_slot
     */
    public static void cacheSlot(UnionAdSlot adSlot, String source, boolean syncUnit) {
        // Any exception while queueing or reporting is swallowed, so a failure here sends nothing
        // and leaves no trace.
        try {
            if (adSlot != null) {
                // A slot is queued only when syncUnit is true and wf_switch is neither "2" nor
                // "3". Every other slot, including any with syncUnit false, is reported at once as
                // ad_real_slot.
                if (syncUnit && !"2".equals(adSlot.getWf_switch()) && !"3".equals(adSlot.getWf_switch())) {
                    // pendingSlots is keyed by slot id. A clone of the slot is appended to the
                    // existing list, or a new list is created when the key is absent or maps to
                    // null. The entries wait there until reportRealSlotUnion sends and clears
                    // them.
                    if (AdCacheStore.pendingSlots.containsKey(adSlot.getSlotId()) && AdCacheStore.pendingSlots.get(adSlot.getSlotId()) != null) {
                        AdCacheStore.pendingSlots.get(adSlot.getSlotId()).add(adSlot.clone());

                    } else {
                        List<UnionAdSlot> list = new ArrayList<>();
                        list.add(adSlot.clone());
                        AdCacheStore.pendingSlots.put(adSlot.getSlotId(), list);

                    }
                } else {
                    AdEventReporter.reportRealSlot(adSlot, source);
                }
            }
        } catch (Exception ignored) {

        }


    }

    /**
     * 广告 上报 rty_cn
     */
    public static void reportRealSlot(UnionAdSlot adSlot, String source) {
        // Unlike reportSlot, this method has no skip conditions. It also adds unitId and rty_cn
        // and sends ad_real_slot.
        if (adSlot != null) {
            Map<String, String> params = new HashMap<>();
            params.put("is_fs", adSlot.getIs_fs());
            params.put("slot_id", String.valueOf(adSlot.getSlotId()));
            params.put("unitId", adSlot.getUnitId());
            params.put("ad_count", String.valueOf(adSlot.getAdCount()));
            params.put("source", source);
            params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
            params.put("cpm", !("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) || "0".equals(adSlot.getRpm()) ? adSlot.getCpm()
                    : adSlot.getRpm());
            params.put("wf_switch", adSlot.getWf_switch());
            params.put("wf_sort", adSlot.getWf_sort());
            params.put("rty_cn", adSlot.getRty_cn() + "");
            ReportHandler.onEvent("ad_real_slot", params);
        }
    }


    /**
     * 广告 上传多个广告位
     */
    public static void reportRealSlotUnion(UnionAdSlot adSlotItem) {
        try {
            if (adSlotItem != null) {
                // With a slot given, work happens only if that slot id's pending list has at least
                // one entry. Otherwise nothing is sent, but the flush at the end still runs.
                if (AdCacheStore.pendingSlots.containsKey(adSlotItem.getSlotId()) && AdCacheStore.pendingSlots.get(adSlotItem.getSlotId()) != null
                        && AdCacheStore.pendingSlots.get(adSlotItem.getSlotId()).size() > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("is_fs", adSlotItem.getIs_fs());
                    params.put("slot_id", String.valueOf(adSlotItem.getSlotId()));
                    params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
                    params.put("wf_switch", adSlotItem.getWf_switch());
                    params.put("wf_sort", adSlotItem.getWf_sort());
                    params.put("rty_cn", adSlotItem.getRty_cn() + "");
                    StringBuilder unionUnitId = new StringBuilder();

                    //广告聚合
                    if (AdCacheStore.pendingSlots.containsKey(adSlotItem.getSlotId()) && AdCacheStore.pendingSlots.get(adSlotItem.getSlotId()) != null) {

                        // Each unit id is followed by a comma. For example, queued units "u1" and
                        // "u2" give "u1,u2,".
                        for (int j = 0; j < AdCacheStore.pendingSlots.get(adSlotItem.getSlotId()).size(); j++) {
                            unionUnitId.append(AdCacheStore.pendingSlots.get(adSlotItem.getSlotId()).get(j).getUnitId()).append(",");
                        }
                    }
                    if (!TextUtils.isEmpty(unionUnitId.toString())) {
                        params.put("unitId_list", unionUnitId.toString());
                        ReportHandler.onEvent("ad_real_slot_union", params);

                        // Clearing after the send stops the next call for the same slot id from
                        // reporting these units again. The now-empty list stays in the map and is
                        // reused by cacheSlot.
                        AdCacheStore.pendingSlots.get(adSlotItem.getSlotId()).clear();
                    }


                }
            } else {
                // With no slot given, every pending slot id is walked and sends its own unit ids,
                // and then its list is emptied. is_fs comes from the last queued slot of each list,
                // and "0" is used only if none is read.
                Map<String, String> params = new HashMap<>();
                // One params map is reused for every slot id in the loop. unitId_list, slot_id and
                // is_fs are all overwritten before each send, so no value carries over from an
                // earlier slot.
                StringBuilder unionUnitId = new StringBuilder();

                //广告聚合
                for (Map.Entry<Long, List<UnionAdSlot>> entry : AdCacheStore.pendingSlots.entrySet()) {
                    List<UnionAdSlot> unionAdSlots = entry.getValue();
                    if (unionAdSlots != null && unionAdSlots.size() > 0) {
                        long slotId = entry.getKey();
                        String isFs = "0";
                        for (int j = 0; j < unionAdSlots.size(); j++) {
                            unionUnitId.append(unionAdSlots.get(j).getUnitId()).append(",");
                            isFs = unionAdSlots.get(j).getIs_fs();
                        }
                        if (!TextUtils.isEmpty(unionUnitId.toString())) {
                            params.put("unitId_list", unionUnitId.toString());
                            params.put("slot_id", String.valueOf(slotId));
                            params.put("is_fs", isFs);
                            ReportHandler.onEvent("ad_real_slot_union", params);
                            unionAdSlots.clear();
                            // The builder is reset so the next slot's list starts empty. Without
                            // this, each later event would also repeat the unit ids of every slot
                            // sent before it.
                            unionUnitId.setLength(0);

                        }
                    }

                }

            }


        } catch (Exception e) {
            // An exception on either path is reported as a separate event carrying its message
            // instead of being thrown to the caller.
            Map<String, String> params = new HashMap<>();
            params.put("errorMsg", e.getMessage());
            ReportHandler.onEvent("ad_real_slot_union_error", params);
        }

        // The flush runs after both branches and after the error path, so AdSlotTracker is flushed
        // even when nothing was queued or sent.
        AdSlotTracker.flush();


    }

    /**
     * 广告 ad_drop_thrid 上报
     */
    public static void reportDropThird(UnionAdSlot adSlot, String source, int adErrorCode, String adErrorMessage) {
        try {
            // The slot manager is updated with the error code, message and source before the drop
            // decision. So every reported failure reaches it, whether or not it counts as a drop.
            AdUnionTool.getAdTool().adSlotManager.updateAdSlot(adSlot.getUnitId(), 0, 0, 0, 0, adErrorCode, adErrorMessage
                    , source);
            // AdDropChecker decides the outcome. A drop sends ad_drop_thrid and marks the unit
            // dropped; any other failure sends no event and marks the unit filled. Exceptions in
            // either path are swallowed.
            if (AdDropChecker.shouldDrop(source, adErrorCode, adErrorMessage)) {
                Map<String, String> params = buildParams(null);
                if (adSlot != null) {
                    params.put("slot_id", String.valueOf(adSlot.getSlotId()));
                    params.put("unitId", adSlot.getUnitId());
                }
                params.put("source", source);
                params.put("error_code", String.valueOf(adErrorCode));
                params.put("error_message", adErrorMessage);
                params.put("cpm", adSlot.getCpm());
                ReportHandler.onEvent("ad_drop_thrid", params);
                AdSlotTracker.markDropped(adSlot.getUnitId());
            } else {
                AdSlotTracker.markFilled(adSlot.getUnitId());
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 展示广告
     */
    public static void reportShow(AdInfo adInfo) {
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        // bx_info and ad_online_status are added only when they are non-empty.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.bxInfo)) {
            params.put("bx_info", adInfo.bxInfo);
        }
        if (adInfo != null && !TextUtils.isEmpty(adInfo.adOnlineStatus)) {
            params.put("ad_online_status", adInfo.adOnlineStatus);
        }
        // The highest cached cpm for the feed dialog slot is read on every show but is used only
        // for scene 3, where it is sent as fcpm.
        double maxCpm = AdCacheUtil.getCachedMaxCpm(AdTool.getAdTool().getAdxManager().getFeedDialogSlotId());

        // Only for scene 3: the slot config is reloaded, the shown cpm is recorded with the slot
        // manager, fcpm is added and the cpm is recorded with AdCacheUtil.
        if (adInfo != null && adInfo.scene == 3) {
            AdTool.getAdTool().loadAdSlotConfig();
            try {
                // A cpm that does not parse throws here and skips only the slot manager update;
                // fcpm and recordShowCpm still run. For example, cpm "25.5" passes 25.5 as the
                // second numeric argument, with 1 in the fourth.
                double realCpm = Double.parseDouble(adInfo.cpm);
                AdUnionTool.getAdTool().adSlotManager.updateAdSlot(adInfo.unitId, 0, realCpm, 0,
                        1, 0, "", adInfo.source);
            } catch (Exception ignored) {

            }

            params.put("fcpm", String.valueOf(maxCpm));
            //展示记录
            AdCacheUtil.recordShowCpm(adInfo.cpm);
        }

        ReportHandler.onEvent("ad_show", params);
    }

    /**
     * reportCompareCpm
     */
    public static void reportCompareCpm(String biddingSource, long slotId, AdInfo biddingInfo, Object mainAd, String eventName) {
        // The slot_id argument overwrites the slot id that buildParams took from biddingInfo.
        Map<String, String> params = AdEventReporter.buildParams(biddingInfo);
        params.put("slot_id", String.valueOf(slotId));
        params.put("third_bidding_source", biddingSource);
        try {
            if (mainAd == null) {
                // With no main ad, compare_cpm is the ADX average cpm for slotId, and no
                // compare_unitId or compare_source is sent.
                params.put("compare_cpm", String.valueOf(AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)));
            } else if (mainAd instanceof UnionRewardVideoAd) {
                // If the main ad's cpm passes the endsWith check against "1" and the lowest cpm
                // for the main ad's own slot is above 0, that lowest cpm is sent instead. For
                // example, cpm "1" with lowest 30 sends "30", and cpm "45" sends "45". Only this
                // branch adds the create fields.
                int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) mainAd).getAdInfo().slotId);
                params.put("compare_cpm", ("1".endsWith(((UnionRewardVideoAd) mainAd).getAdInfo().cpm)) && lowestCpm > 0 ? String.valueOf(lowestCpm)
                        : ((UnionRewardVideoAd) mainAd).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionRewardVideoAd) mainAd).getAdInfo().unitId);
                params.put("compare_source", ((UnionRewardVideoAd) mainAd).getAdInfo().source);
                params.put("compare_cpm_create", ((UnionRewardVideoAd) mainAd).getAdInfo().cpmCreate);
                params.put("compare_source_create", ((UnionRewardVideoAd) mainAd).getAdInfo().sourceCreate);

            } else if (mainAd instanceof UnionInteractionAd) {
                // Same lowest-cpm substitution as the reward video branch, but without the create
                // fields.
                int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) mainAd).getAdInfo().slotId);
                params.put("compare_cpm", ("1".endsWith(((UnionInteractionAd) mainAd).getAdInfo().cpm)) && lowestCpm > 0 ? String.valueOf(lowestCpm)
                        : ((UnionInteractionAd) mainAd).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionInteractionAd) mainAd).getAdInfo().unitId);
                params.put("compare_source", ((UnionInteractionAd) mainAd).getAdInfo().source);
            } else if (mainAd instanceof UnionSplashAd) {
                // Splash, banner, feed and full-screen ads send their cpm unchanged. A main ad of
                // any other type adds no compare fields.
                params.put("compare_cpm", ((UnionSplashAd) mainAd).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionSplashAd) mainAd).getAdInfo().unitId);
                params.put("compare_source", ((UnionSplashAd) mainAd).getAdInfo().source);
            } else if (mainAd instanceof UnionBannerAd) {
                params.put("compare_cpm", ((UnionBannerAd) mainAd).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionBannerAd) mainAd).getAdInfo().unitId);
                params.put("compare_source", ((UnionBannerAd) mainAd).getAdInfo().source);
            } else if (mainAd instanceof UnionFeedAd) {
                params.put("compare_cpm", ((UnionFeedAd) mainAd).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionFeedAd) mainAd).getAdInfo().unitId);
                params.put("compare_source", ((UnionFeedAd) mainAd).getAdInfo().source);
            } else if (mainAd instanceof UnionFullScreenVideoAd) {
                params.put("compare_cpm", ((UnionFullScreenVideoAd) mainAd).getAdInfo().cpm);
                params.put("compare_unitId", ((UnionFullScreenVideoAd) mainAd).getAdInfo().unitId);
                params.put("compare_source", ((UnionFullScreenVideoAd) mainAd).getAdInfo().source);
            }
        } catch (Exception ignored) {

        }
        // The event is still sent if building the compare fields failed partway.
        ReportHandler.onEvent(eventName, params);
    }

    /**
     * reportThirdBiddingError
     */
    public static void reportThirdBiddingError(String thirdBiddingSource, long slotId, String errName, String msg) {
        // No common AdInfo fields are sent, only these four keys.
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        params.put("slot_id", String.valueOf(slotId));
        params.put("errName", errName);
        params.put("third_bidding_source", thirdBiddingSource);
        ReportHandler.onEvent("third_bidding_error", params);
    }

    /**
     * 再看一个弹窗 上报弹窗尺寸
     */
    public static void reportFeedSize(int width, int height, boolean isFeedDialog) {
        // Width and height are sent exactly as the caller passes them.
        Map<String, String> params = new HashMap<>();
        params.put("feed_width", String.valueOf(width));
        params.put("feed_height", String.valueOf(height));
        params.put("is_feed_dialog", String.valueOf(isFeedDialog));
        ReportHandler.onEvent("dialog_feed_size", params);
    }

    /**
     * 再看一个弹窗 上报弹窗类型
     */
    public static void reportShowAgainFeedDialog(String rcpm, String ruuid, String fuuid, boolean isFeedDialog) {
        Map<String, String> params = new HashMap<>();
        // feed_dialog_type is always "1" here, unlike reportWatchAgain and reportRewardGetDirect,
        // which take it from the caller.
        params.put("feed_dialog_type", "1");
        params.put("rcpm", rcpm);
        params.put("ruuid", ruuid);
        params.put("fuuid", fuuid);
        params.put("is_feed_dialog", String.valueOf(isFeedDialog));
        ReportHandler.onEvent("show_again_feed_dialog", params);
    }

    /**
     * 再看一个弹窗 上报无信息流弹窗
     */
    public static void reportDisAgainNoFeedDialog(boolean isFeedDialog) {
        Map<String, String> params = new HashMap<>();
        // The event carries only the dialog flag.
        params.put("is_feed_dialog", String.valueOf(isFeedDialog));
        ReportHandler.onEvent("disAgainNoFeedDialog", params);
    }

    /**
     * 再看一个弹窗 上报弹窗出错误
     */
    public static void reportShowAgainDialogError(String msg) {
        Map<String, String> params = new HashMap<>();
        // Only the message is sent.
        params.put("msg", msg);
        ReportHandler.onEvent("show_again_dialog_error", params);
    }

    /**
     * 再看一个弹窗 上报再看一个
     */
    public static void reportWatchAgain(String feedDialogType) {
        Map<String, String> params = new HashMap<>();
        // The dialog type is passed through as given.
        params.put("feed_dialog_type", feedDialogType);
        ReportHandler.onEvent("ad_watch_again", params);
    }

    /**
     * 再看一个弹窗 上报直接领取奖励
     */
    public static void reportRewardGetDirect(String feedDialogType) {
        Map<String, String> params = new HashMap<>();
        // Same shape as reportWatchAgain, but sent under a different event name.
        params.put("feed_dialog_type", feedDialogType);
        ReportHandler.onEvent("reward_get_direct", params);
    }


    /**
     * 点击广告（内容被用户点击）
     */
    public static void reportClick(AdInfo adInfo) {
        // Params are built before the slot manager update. For a non-null AdInfo the click passes
        // 1 as the third numeric argument of updateAdSlot, and InstalledReceiver is registered
        // with the download package name and this AdInfo before the event is sent.
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        if (adInfo != null) {
            AdUnionTool.getAdTool().adSlotManager.updateAdSlot(adInfo.unitId, 0,
                    0, 1, 0, 0, "", adInfo.source);
            InstalledReceiver.register(adInfo.downloadPkgName, adInfo);
        }

        ReportHandler.onEvent("ad_click", params);
    }

    /**
     * 表示填充相同广告
     */
    public static void reportFillSame(AdInfo adInfo) {
        // Sends the common AdInfo fields only.
        ReportHandler.onEvent("ad_fill_same", AdEventReporter.buildParams(adInfo));
    }

    /**
     * 广告未展示
     */
    public static void reportNoShow(AdInfo adInfo, String msg) {
        Map<String, String> params = new HashMap<>();
        // The caller's message is stored under the source key. Besides it, only slot_id is sent,
        // and no common fields.
        params.put("source", msg);
        if (adInfo != null) {
            params.put("slot_id", String.valueOf(adInfo.slotId));

        }
        ReportHandler.onEvent("ad_no_show", params);
    }


    /**
     * PB日志
     */
    public static void reportPbStart(String pbPage) {
        Map<String, String> params = new HashMap<>();
        // Only the page value is sent.
        params.put("pb_pg", pbPage);
        ReportHandler.onEvent("pb_start", params);
    }


    /**
     * 广告曝光
     */
    public static void reportImpress(AdInfo adInfo) {
        // rewardGranted is cleared at each impression, before the event. reportReward sets it back
        // to true, so the flag shows whether the current impression has granted its reward yet.
        AdCacheStore.rewardGranted = false;
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        // As in reportShow, fcpm is read every time but added only for scene 3.
        double maxCpm = AdCacheUtil.getCachedMaxCpm(AdTool.getAdTool().getAdxManager().getFeedDialogSlotId());
        if (adInfo != null && adInfo.scene == 3) {
            params.put("fcpm", String.valueOf(maxCpm));
        }
        ReportHandler.onEvent("ad_impress", params);

        // After the event is sent, scene 3 updates the low-cpm counter, tracks the play and adds
        // the reward, click and countdown tips. reportComplete, reportReward and reportAdClose
        // remove the click and countdown tips again.
        if (adInfo != null && adInfo.scene == 3) {
            updateCpmRetryCount(adInfo);

            AdPlayTracker.trackPlay(adInfo);
            ViewUtils.addRewardViewTips();
            ViewUtils.addClickViewTips(adInfo);
            ViewUtils.addFullCountdownViewTips(adInfo);
        }
    }


    /**
     * Counts consecutive scene-3 impressions whose cpm is at or below the getLcpc() threshold,
     * keeping the count in AdCacheStore.lowCpmCount.
     */
    private static void updateCpmRetryCount(AdInfo adInfo) {
        try {
            BLogger.d("UAD_RETRY_CPM_LOG", adInfo.slotId + "  cpm " + adInfo.cpm + " 上一次cpm<=50累计次数为 " + AdCacheStore.lowCpmCount);

            // A threshold of 0 turns counting off and leaves the counter unchanged.
            if (0 == AdTool.getAdTool().getAdxManager().getLcpc()) {

                return;
            }
            // For example, with a threshold of 40, cpms "30", "40" and "60" give counts 1, 2 and
            // 0. A cpm that does not parse throws, the exception is swallowed and the counter
            // stays as it was.
            if (Double.parseDouble(adInfo.cpm) <= AdTool.getAdTool().getAdxManager().getLcpc()) {
                AdCacheStore.lowCpmCount++;
            } else {
                AdCacheStore.lowCpmCount = 0;
            }

            BLogger.d("UAD_RETRY_CPM_LOG", " 当前cpm<=50累计次数  " + AdCacheStore.lowCpmCount);


        } catch (Exception ignored) {
        }
    }

    /**
     * 用户跳过广告
     */
    public static void reportSkip(AdInfo adInfo) {
        // Sends the common AdInfo fields only.
        ReportHandler.onEvent("ad_skip", AdEventReporter.buildParams(adInfo));
    }

    /**
     * 用户关闭广告
     */
    public static void reportAdClose(AdInfo adInfo) {
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        // The event goes out first. For scene 3, RewardStateHelper is reset and the click and
        // countdown tips are removed.
        ReportHandler.onEvent("ad_close", params);
        if (adInfo != null && adInfo.scene == 3) {
            RewardStateHelper.reset();
            ViewUtils.removeClickViewTips();
            ViewUtils.removeFullCountdownViewTips();
        }
    }

    /**
     * 表示广告暴露（显示），附带曝光时长
     */
    public static void reportExposure(AdInfo adInfo, long showElapsedTime) {
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        // The elapsed time is sent exactly as the caller measured it.
        params.put("exposure_time", String.valueOf(showElapsedTime));
        ReportHandler.onEvent("ad_exposure", params);
    }

    /**
     * 表示广告播放完成
     */
    public static void reportComplete(AdInfo adInfo) {
        ReportHandler.onEvent("ad_complete", AdEventReporter.buildParams(adInfo));
        // For scene 3 the same tips are removed on completion, so they are removed again if the ad
        // is later closed.
        if (adInfo != null && adInfo.scene == 3) {
            ViewUtils.removeClickViewTips();
            ViewUtils.removeFullCountdownViewTips();
        }
    }

    /**
     * 表示广告奖励发放
     */
    public static void reportReward(AdInfo adInfo) {
        // The flag is set before the event is sent, so it is already true if anything reads it
        // during reporting.
        AdCacheStore.rewardGranted = true;
        ReportHandler.onEvent("ad_reward", AdEventReporter.buildParams(adInfo));
        if (adInfo != null && adInfo.scene == 3) {
            ViewUtils.removeClickViewTips();
            ViewUtils.removeFullCountdownViewTips();
        }
    }

    /**
     * 广告触达
     */
    public static void reportTouch(UnionAdSlot unionAdSlot, boolean isAdRequestPending) {
        // The common fields are empty here. slot_id is added only when a slot is given, and the
        // pending flag is always sent.
        Map<String, String> params = AdEventReporter.buildParams(null);
        if (unionAdSlot != null) {
            params.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
        }
        params.put("isAdRequestPending", String.valueOf(isAdRequestPending));
        ReportHandler.onEvent("ad_touch", params);
    }


    /**
     * 瀑布流出错
     */
    public static void reportWfError(String msg) {
        Map<String, String> params = new HashMap<>();
        // Only the error message is sent.
        params.put("error_message", msg);

        ReportHandler.onEvent("ad_wf_error", params);
    }

    /**
     * 缓存广告过期
     */
    public static void reportInvalid(Object objAd) {
        try {
            // Each wrapper's AdInfo is taken and the wrapper's cache time is copied into
            // adInfo.cacheTime, so buildParams sends it as cache_time. An AdInfo passed directly
            // keeps its own cacheTime.
            AdInfo adInfo = null;

            if (objAd != null && objAd instanceof UnionRewardVideoAd) {
                adInfo = ((UnionRewardVideoAd) objAd).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionRewardVideoAd) objAd).getCacheTime();

            } else if (objAd != null && objAd instanceof UnionSplashAd) {
                adInfo = ((UnionSplashAd) objAd).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionSplashAd) objAd).getCacheTime();

            } else if (objAd != null && objAd instanceof UnionFullScreenVideoAd) {
                adInfo = ((UnionFullScreenVideoAd) objAd).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionFullScreenVideoAd) objAd).getCacheTime();

            } else if (objAd != null && objAd instanceof AdInfo) {

                adInfo = (AdInfo) objAd;
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }

            } else if (objAd != null && objAd instanceof UnionInteractionAd) {
                adInfo = ((UnionInteractionAd) objAd).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionInteractionAd) objAd).getCacheTime();

            } else if (objAd != null && objAd instanceof UnionBannerAd) {
                adInfo = ((UnionBannerAd) objAd).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionBannerAd) objAd).getCacheTime();

            } else if (objAd != null && objAd instanceof UnionFeedAd) {
                adInfo = ((UnionFeedAd) objAd).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_FEED_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionFeedAd) objAd).getCacheTime();

            }

            // A null object or an unlisted type leaves adInfo null, so the event goes out with an
            // empty map. An exception anywhere above means no event is sent.
            ReportHandler.onEvent("ad_cache_timeout", AdEventReporter.buildParams(adInfo));
        } catch (Exception ex) {

        }
    }


    /**
     * 广告展示超时
     */
    public static void reportNoValidCache(Object objAd) {
        try {
            // Only reward video, splash, full-screen and bare AdInfo objects are recognised.
            // Interaction, banner and feed ads reach the event with adInfo null and therefore with
            // an empty map.
            AdInfo adInfo = null;

            if (objAd != null && objAd instanceof UnionRewardVideoAd) {
                adInfo = ((UnionRewardVideoAd) objAd).getAdInfo();
                adInfo.cacheTime = ((UnionRewardVideoAd) objAd).getCacheTime();

                BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId + " source:" + adInfo.source + " cpm:" + adInfo.cpm + " unitId:" + adInfo.unitId + " cacheTime:" + adInfo.cacheTime);

            }


            if (objAd != null && objAd instanceof UnionSplashAd) {
                adInfo = ((UnionSplashAd) objAd).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionSplashAd) objAd).getCacheTime();
            }

            if (objAd != null && objAd instanceof UnionFullScreenVideoAd) {
                adInfo = ((UnionFullScreenVideoAd) objAd).getAdInfo();
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
                adInfo.cacheTime = ((UnionFullScreenVideoAd) objAd).getCacheTime();

            }
            if (objAd != null && objAd instanceof AdInfo) {
                adInfo = (AdInfo) objAd;
                if (adInfo != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfo.slotId);
                }
            }
            // Sent as ad_show_timeout, unlike reportInvalid, which sends ad_cache_timeout. An
            // exception above skips the event.
            ReportHandler.onEvent("ad_show_timeout", AdEventReporter.buildParams(adInfo));
        } catch (Exception ex) {

        }


    }

    /**
     * 表示广告素材渲染（展示）失败
     */
    public static void reportRenderFailed(String msg) {
        Map<String, String> params = new HashMap<>();
        // Only the message is sent, with no AdInfo fields.
        params.put("error_message", msg);
        ReportHandler.onEvent("ad_render_failed", params);
    }

    /**
     * 表示广告初始化
     */
    public static void reportInit(String source, int type, String adErrorMessage) {
        Map<String, String> params = buildParams(null);
        params.put("source", source);
        // The type number is sent as text under init_success, so 1 becomes "1".
        params.put("init_success", String.valueOf(type));
        params.put("error_message", adErrorMessage);
        ReportHandler.onEvent("ad_init", params);

    }
}

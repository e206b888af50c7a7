/*
 * Turns a waterfall unit into a network load: the unit's id, cpm and source are written into the
 * slot, AdTool loads the ad, and request.handler gets either an AdInfo built from the slot or the
 * network's error. The four fill methods all take this same path.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.AdRequest;

/**
 * Loads one waterfall unit into a request slot and hands the answer to the request's handler.
 */
public final class AdLoader {

    public static void fillAdSlot(UnionAdSlot slot, AdRequest request, AdTypeInfo info) {
        load(slot, request, info);
    }

    public static void fillExpressSlot(UnionAdSlot slot, AdRequest request, AdTypeInfo info) {
        load(slot, request, info);
    }

    public static void fillSplashVideoSlot(UnionAdSlot slot, AdRequest request, AdTypeInfo info) {
        load(slot, request, info);
    }

    public static void fillBannerSlot(UnionAdSlot slot, AdRequest request, AdTypeInfo info) {
        load(slot, request, info);
    }

    /**
     * Changes the slot it is given, so each request needs its own slot; request.handler must be
     * set before the network answers.
     */
    private static void load(UnionAdSlot slot, AdRequest request, AdTypeInfo info) {
        slot.setUnitId(info.getUnitId());
        slot.setCpm(info.getCpm());
        slot.setSource(info.getSource());
        AdTool.getAdTool().loadAd(info, new AdTool.AdLoadListener() {
            @Override
            public void onLoad() {
                // The slot is read when the callback fires, so any change made to it before then
                // shows up in this AdInfo.
                AdInfo adInfo = new AdInfo();
                adInfo.slotId = slot.getSlotId();
                adInfo.unitId = slot.getUnitId();
                adInfo.cpm = slot.getCpm();
                adInfo.source = slot.getSource();
                adInfo.scene = slot.getScene();
                adInfo.wfSwitch = slot.getWf_switch();
                request.handler.onLoad(adInfo);
            }

            @Override
            public void onError(int code, String message) {
                request.handler.onError(code, message);
            }
        });
    }
}

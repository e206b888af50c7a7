/*
 * Runs the library's splash path end to end: a tt splash is wrapped with its AdInfo, stored in the
 * waterfall splash cache under slot 100, and then read back through the bidding selector for that
 * slot, which gets the listener and renders into the container.
 */
package com.lannevel.union.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.BiddingAdSelector;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The README's example: init, cache a splash ad, pick the best one and render it.
 */
public final class ReadmeExample {

    public static boolean run(Context context, CSJSplashAd ttSplashAd, ViewGroup container, UnionSplashAd.InteractionListener listener) {
        AdUnionTool.getAdTool().init(context);

        AdInfo info = new AdInfo();
        info.slotId = 100;
        info.source = "tt";
        info.cpm = "12";
        UnionSplashAd splash = new UnionSplashAdImpl(ttSplashAd, info);   // a CSJSplashAd the tt SDK loaded
        // Copied into an ArrayList because Collections.singletonList is immutable.
        AdCacheStore.splashWfCache.put(100L, new ArrayList<>(Collections.singletonList(splash)));

        UnionSplashAd best = BiddingAdSelector.getThirdBiddingSplashAd(100, false);
        best.setInteractionListener(listener);
        return best.render(container);
    }
}

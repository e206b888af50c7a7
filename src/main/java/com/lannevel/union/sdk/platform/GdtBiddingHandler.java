/*
 * Static helpers for the gdt network: reportWin and reportLoss forward to BiddingReport with the
 * tag "gdt", the slot id and both ads in the order received, and show draws a loaded splash into a
 * container.
 */
package com.lannevel.union.sdk.platform;

import android.view.ViewGroup;

import com.lannevel.union.sdk.ad.AdInfo;
import com.qq.e.ads.splash.SplashAD;
import com.lannevel.union.sdk.UnionAd;

/**
 * gdt 竞价结果上报与开屏展示
 */
public final class GdtBiddingHandler {

    public static void reportWin(long slotId, UnionAd biddingAd, UnionAd secondAd) {
        BiddingReport.win("gdt", slotId, biddingAd, secondAd);
    }

    public static void reportLoss(long slotId, UnionAd winnerAd, UnionAd biddingAd) {
        BiddingReport.loss("gdt", slotId, winnerAd, biddingAd);
    }

    public static void show(ViewGroup container, SplashAD splashAD, AdInfo adInfo) {
        splashAD.showAd(container);
    }
}

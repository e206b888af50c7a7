/*
 * Sends the ssp network's bid win and loss notices and counts the day's ad plays.
 */
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.utils.DailyCounter;
import com.lannevel.union.sdk.UnionAd;

/**
 * ssp 竞价结果上报与播放计数
 */
public final class AdPlayTracker {

    public static void reportWin(long slotId, UnionAd biddingAd, UnionAd secondAd) {
        BiddingReport.win("ssp", slotId, biddingAd, secondAd);
    }

    public static void reportLoss(long slotId, UnionAd winnerAd, UnionAd biddingAd) {
        BiddingReport.loss("ssp", slotId, winnerAd, biddingAd);
    }

    /**
     * Counts today's play of a scene-3 ad.
     */
    public static void trackPlay(AdInfo adInfo) {
        // adInfo is never read, so each call adds one play whatever the ad's scene.
        DailyCounter.getInstance().addPlay();
    }
}

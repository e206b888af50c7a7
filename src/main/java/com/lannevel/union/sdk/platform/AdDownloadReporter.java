/*
 * Sends the tt network's bid win and loss notices through BiddingReport, and reports finished
 * downloads as an ad_download_finish event.
 */
package com.lannevel.union.sdk.platform;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.u14ec.AdEventReporter;

import java.util.Map;
import com.lannevel.union.sdk.UnionAd;

/**
 * tt 竞价结果上报与下载完成上报
 */
public final class AdDownloadReporter {

    public static void reportWin(long slotId, UnionAd biddingAd, UnionAd secondAd) {
        BiddingReport.win("tt", slotId, biddingAd, secondAd);
    }

    public static void reportLoss(long slotId, UnionAd winnerAd, UnionAd biddingAd) {
        // When a winner is given, the bidding ad's lossCpm is set to the winner's cpm before the
        // notice is sent.
        BiddingReport.loss("tt", slotId, winnerAd, biddingAd);
    }

    /**
     * 下载完成
     */
    public static void reportDownload(String url, AdInfo adInfo) {
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        // Adds the download address to the ad's usual report fields before the event is sent.
        params.put("download_url", url);
        ReportHandler.onEvent("ad_download_finish", params);
    }
}

package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionAd;
import com.lannevel.union.sdk.u14ec.AdEventReporter;

/**
 * The bid win and loss notices that every network's handler sends, compared against the other ad.
 */
final class BiddingReport {

    static void win(String source, long slotId, UnionAd biddingAd, UnionAd secondAd) {
        AdEventReporter.reportCompareCpm(source, slotId, biddingAd.getAdInfo(), secondAd, "ad_bid_win");
    }

    /**
     * The loser keeps the winner's cpm in lossCpm; a missing winner is compared against the slot's
     * average cpm.
     */
    static void loss(String source, long slotId, UnionAd winnerAd, UnionAd biddingAd) {
        if (winnerAd != null) {
            biddingAd.getAdInfo().lossCpm = winnerAd.getCpm();
        }
        AdEventReporter.reportCompareCpm(source, slotId, biddingAd.getAdInfo(), winnerAd, "ad_bid_loss");
    }
}

/*
 * Forwards noah bidding wins and losses to BiddingReport under the tag "noah", passing the slot id
 * and both ads in the order received.
 */
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionAd;

/**
 * noah 竞价结果上报
 */
public final class NoahBiddingHandler {

    public static void reportWin(long slotId, UnionAd biddingAd, UnionAd secondAd) {
        BiddingReport.win("noah", slotId, biddingAd, secondAd);
    }

    public static void reportLoss(long slotId, UnionAd winnerAd, UnionAd biddingAd) {
        BiddingReport.loss("noah", slotId, winnerAd, biddingAd);
    }
}

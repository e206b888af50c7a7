/*
 * Forwards op bidding wins and losses to BiddingReport under the tag "op", passing the slot id and
 * both ads in the order received.
 */
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionAd;

/**
 * op 竞价结果上报
 */
public final class OpBiddingHandler {

    public static void reportWin(long slotId, UnionAd biddingAd, UnionAd secondAd) {
        BiddingReport.win("op", slotId, biddingAd, secondAd);
    }

    public static void reportLoss(long slotId, UnionAd winnerAd, UnionAd biddingAd) {
        BiddingReport.loss("op", slotId, winnerAd, biddingAd);
    }
}

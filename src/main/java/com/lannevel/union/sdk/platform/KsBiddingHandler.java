/*
 * Forwards ks bidding wins and losses to BiddingReport under the tag "ks", passing the slot id and
 * both ads in the order received.
 */
package com.lannevel.union.sdk.platform;

import com.lannevel.union.sdk.UnionAd;

/**
 * ks 竞价结果上报
 */
public final class KsBiddingHandler {

    public static void reportWin(long slotId, UnionAd biddingAd, UnionAd secondAd) {
        BiddingReport.win("ks", slotId, biddingAd, secondAd);
    }

    public static void reportLoss(long slotId, UnionAd winnerAd, UnionAd biddingAd) {
        BiddingReport.loss("ks", slotId, winnerAd, biddingAd);
    }
}

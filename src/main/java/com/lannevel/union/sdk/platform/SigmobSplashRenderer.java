/*
 * Forwards smb bidding wins and losses to BiddingReport under the tag "smb", and shows a
 * WindSplashAD in a container.
 */
package com.lannevel.union.sdk.platform;

import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.lannevel.union.sdk.UnionAd;

/**
 * smb 竞价结果上报与开屏展示
 */
public final class SigmobSplashRenderer {

    public static void reportWin(long slotId, UnionAd biddingAd, UnionAd secondAd) {
        BiddingReport.win("smb", slotId, biddingAd, secondAd);
    }

    public static void reportLoss(long slotId, UnionAd winnerAd, UnionAd biddingAd) {
        BiddingReport.loss("smb", slotId, winnerAd, biddingAd);
    }

    /**
     * Takes the ad before the container, the reverse of the gdt show.
     */
    public static void show(WindSplashAD splashAd, ViewGroup container) {
        splashAd.show(container);
    }
}

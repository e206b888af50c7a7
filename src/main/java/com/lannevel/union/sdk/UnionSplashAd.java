/*
 * Declares a splash ad that wraps one of several networks' splash objects, with getters and
 * setters for each, plus rendering into a container.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.qq.e.ads.splash.SplashAD;

/**
 * 开屏广告
 */
public interface UnionSplashAd extends UnionAd {
    com.baidu.mobads.sdk.api.SplashAd getBdSplashAd();

    String getId();

    InteractionListener getInteractionListener();

    KsSplashScreenAd getKsSplashAd();

    com.noah.api.SplashAd getNoahSplashAd();

    SplashAD getSplashAD();

    com.bytedance.sdk.openadsdk.CSJSplashAd getTTSplashAd();

    View getVivoSplashView();

    String getWfSort();

    boolean render(ViewGroup container);

    void setAdInfo(AdInfo info);

    void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd splashAd);

    void setInteractionListener(InteractionListener listener);

    void setNoahSplashAd(com.noah.api.SplashAd splashAd);

    void setSplashAd(SplashAD splashAd);

    void setVivoSplashAdView(View view);

    String source();

    /**
     * Show, click, skip and time-over events of the displayed splash reach the caller through this
     * listener.
     */
    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}

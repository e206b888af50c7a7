/*
 * Implementations of the tt, gdt and ks ad interfaces that return constant values and store in
 * public fields every listener the code under test registers, so a test can call those listeners
 * to play the network's part. Each object keeps only the latest listener of each kind, and the
 * methods a test does not need do nothing.
 */
package com.lannevel.union.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import java.util.List;

/**
 * Network ads as a test drives them: each keeps the listeners the library hands it, so a test can
 * fire the network's callbacks.
 */
public final class FakeAds {

    /**
     * A tt draw feed ad whose ad view is a plain View, letting tests check where the code under
     * test places it.
     */
    public static final class TTDraw implements TTDrawFeedAd {
        public final View adView;
        /**
         * Public and mutable; the tests pass a download type here to get the download action
         * label.
         */
        public int interactionType;
        public AdInteractionListener interactionListener;
        public VideoAdListener videoListener;
        public TTAppDownloadListener downloadListener;

        public TTDraw(Context context, int interactionType) {
            this.adView = new View(context);
            this.interactionType = interactionType;
        }

        @Override
        public View getAdView() {
            return adView;
        }

        @Override
        public TTImage getVideoCoverImage() {
            return null;
        }

        @Override
        public double getVideoDuration() {
            // Constant at 15.5 regardless of any videoDuration in the AdInfo a test builds.
            return 15.5;
        }

        @Override
        public void setVideoAdListener(VideoAdListener listener) {
            // Kept so a test can fire the start, pause and resume callbacks.
            videoListener = listener;
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public String getTitle() {
            return "标题";
        }

        @Override
        public String getDescription() {
            return "描述";
        }

        @Override
        public String getButtonText() {
            return "查看详情";
        }

        @Override
        public TTImage getIcon() {
            return null;
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public int getInteractionType() {
            return interactionType;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
            // Keeps only the listener; the container and view lists are ignored, so no click is
            // wired here.
            interactionListener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            // Kept so a test can drive the download progress and finish callbacks.
            downloadListener = listener;
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * A gdt native ad; isAppAd returns appAd, which tests set to false for a landing ad and to
     * true for one whose title opens the download dialog.
     */
    public static final class Gdt implements NativeUnifiedADData {
        public boolean appAd;
        public NativeADEventListener eventListener;
        public NativeADMediaListener mediaListener;

        public Gdt(boolean appAd) {
            this.appAd = appAd;
        }

        @Override
        public String getTitle() {
            return "gdt标题";
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public boolean isAppAd() {
            return appAd;
        }

        /**
         * Always a native video pattern, matching the media callbacks that tests fire.
         */
        @Override
        public int getAdPatternType() {
            return AdPatternType.NATIVE_VIDEO;
        }

        /**
         * The app status and the progress are both constant at 0.
         */
        @Override
        public int getAppStatus() {
            return 0;
        }

        @Override
        public int getProgress() {
            return 0;
        }

        @Override
        public AppMiitInfo getAppMiitInfo() {
            return null;
        }

        /**
         * Does nothing, so clicks on the bound views reach no gdt code.
         */
        @Override
        public void bindAdToView(Context context, ViewGroup container, ViewGroup.LayoutParams logoParams, List<View> clickViews, List<View> customClickViews) {
        }

        @Override
        public void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener) {
            // Kept so a test can fire video start, pause and resume.
            mediaListener = listener;
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            // Kept so a test can fire onADExposed.
            eventListener = listener;
        }

        @Override
        public void resume() {
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * A tt splash whose splash view is a plain View; ReadmeExampleTest checks that this view
     * becomes the container's first child.
     */
    public static final class TTSplash implements CSJSplashAd {
        public final View view;
        public SplashAdListener listener;

        public TTSplash(Context context) {
            view = new View(context);
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public int getInteractionType() {
            return 0;
        }

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            // Kept for tests to fire splash callbacks; the download listener is dropped.
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }

    /**
     * A ks splash; isAdEnable returns enabled, which starts true.
     */
    public static final class KsSplash implements KsSplashScreenAd {
        public boolean enabled = true;
        public SplashScreenAdInteractionListener listener;

        @Override
        public boolean isAdEnable() {
            return enabled;
        }

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            // Each call replaces the stored listener and returns a new View, so repeated calls
            // give different views.
            this.listener = listener;
            return new View(context);
        }
    }
}

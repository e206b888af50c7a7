/*
 * Wraps one splash ad from one of several ad SDKs behind the UnionSplashAd interface and picks
 * which held SDK object to use by a short source tag fixed at construction. Three constructors
 * take the SDK ad object directly. Other ads are injected later through setters or the public
 * sigmob field, so render and isValid act on a branch only when the tag matches and the matching
 * field is non-null. render clears the caller's container, shows the ad, and bridges SDK callbacks
 * to the caller's InteractionListener while reporting show, impression, click, skip and time-over
 * events through AdEventReporter. Expiry is measured from creation time.
 */
package com.lannevel.union.sdk.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.platform.AdDownloadReporter;
import com.lannevel.union.sdk.platform.GdtBiddingHandler;
import com.lannevel.union.sdk.platform.SigmobSplashRenderer;
import com.lannevel.union.sdk.u14ec.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.SplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import java.util.concurrent.atomic.AtomicInteger;

public final class UnionSplashAdImpl implements UnionSplashAd {
  
    private LiquidSplashAd adxSplashAd;
    private CSJSplashAd ttSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private com.baidu.mobads.sdk.api.SplashAd bdSplashAd;
    private SplashAD gdtSplashAd;
    private View vivoSplashView;
    /**
     * Set in every constructor; the base for both getCacheTime and the expiry check in isValid.
     */
    private long createTime = 0;
    /**
     * The constructors give lower-case tags, but isValid compares tags case-sensitively while
     * render ignores case, so a tag such as "GDT" renders but skips the SDK readiness check.
     */
    private String sourceTag;
    private SplashAd noahSplashAd;
    private InteractionListener interactionListener;
    /**
     * May be null, for example after the String constructor, so the getters below fall back to
     * "0", "" or null.
     */
    AdInfo adInfo;

    public WindSplashAD sigmobSplashAd;
    private static AtomicInteger loadCounter = new AtomicInteger(0);
    private static AtomicInteger showCounter = new AtomicInteger(0);

    public UnionSplashAdImpl(CSJSplashAd splashAd, AdInfo adInfo) {
        createTime = System.currentTimeMillis();
        this.sourceTag = "tt";
        this.ttSplashAd = splashAd;
        this.adInfo = adInfo;
    }

    public UnionSplashAdImpl(LiquidSplashAd splashAd, AdInfo adInfo) {
        createTime = System.currentTimeMillis();
        this.sourceTag = "adx";
        this.adxSplashAd = splashAd;
        this.adInfo = adInfo;
    }

    public UnionSplashAdImpl(KsSplashScreenAd splashAd, AdInfo adInfo) {
        createTime = System.currentTimeMillis();
        this.sourceTag = "ks";
        this.ksSplashAd = splashAd;
        this.adInfo = adInfo;
    }

    /**
     * Used for SDKs whose ad object arrives afterwards, through setSplashAd, setBdSplashAd,
     * setNoahSplashAd or the sigmobSplashAd field; until one is set, render has nothing to show
     * for that tag.
     */
    public UnionSplashAdImpl(String sourceTag) {
        createTime = System.currentTimeMillis();
        adInfo = null;
        this.sourceTag = sourceTag;
    }



    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }
    @Override
    public final com.baidu.mobads.sdk.api.SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    @Override
    public final String getCacheTime() {
        // Whole seconds since creation, since integer division truncates: 12,999 ms gives "12".
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public final String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }
    @Override
    public final String getId() {
        return adInfo != null ? adInfo.id : "";
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public final KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    @Override
    public final SplashAd getNoahSplashAd() {
        return noahSplashAd;
    }

    @Override
    public final SplashAD getSplashAD() {
        return gdtSplashAd;
    }

    @Override
    public final CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public final View getVivoSplashView() {
        return vivoSplashView;
    }

    @Override
    public final String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    /**
     * adInfo.timeout is in milliseconds and replaces the 600 * 1000 = 600,000 ms (ten minute)
     * default only when positive. With a timeout of 300,000 the ad is invalid from exactly 300,000
     * ms after creation, because the test is >=. Tags with no readiness check, such as "tt" or
     * "adx", or a null SDK object, count as valid until expiry.
     */
    @Override
    public final boolean isValid() {
        //检查超时
        long time = 600 * 1000;
        if(adInfo != null && adInfo.timeout > 0) {
            time = adInfo.timeout;
        }
        BLogger.d("UAD_LOG", "isValid time= " + time);

        if (System.currentTimeMillis() - createTime >= time) {
            return false;
        }
        if ("gdt".equals(sourceTag) && gdtSplashAd != null) {
            return gdtSplashAd.isValid();
        }
        if ("ssp".equals(sourceTag) && bdSplashAd != null) {
            return bdSplashAd.isReady();
        }
        if ("noah".equals(sourceTag) && noahSplashAd != null) {
            return noahSplashAd.isValid();
        }
        if ("smb".equals(sourceTag) && sigmobSplashAd != null) {
            return sigmobSplashAd.isReady();
        }
        if ("ks".equals(sourceTag) && ksSplashAd != null) {
            return ksSplashAd.isAdEnable();
        }
        return true;
    }

    /**
     * Returns false for a null container or when no branch matches; otherwise it returns true once
     * the ad has been handed to the container. The listener should be set before this call for the
     * "adx" and "tt" branches, which copy it into a local at render time.
     */
    @Override
    public final boolean render(ViewGroup container) {
        if (container == null) {
            return false;
        }
        // Only forwards the four callbacks; a listener set after render never reaches this ad
        // because the captured local is used.
        if ("adx".equalsIgnoreCase(sourceTag) && adxSplashAd != null) {
            final InteractionListener listener = this.interactionListener;
            if (adxSplashAd != null) {
                adxSplashAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
                    @Override
                    public final void onAdClick(View view) {
                        if (listener != null) {
                            listener.onAdClick(view);
                        }
                    }

                    @Override
                    public final void onAdShow(View view) {
                        if (listener != null) {
                            listener.onAdShow(view);
                        }
                    }

                    @Override
                    public final void onAdSkip() {
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }

                    @Override
                    public final void onAdTimeOver() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                });
            }
            // Clearing first means a container reused from an earlier ad ends up holding only this
            // ad's view; the same pattern repeats in each branch.
            container.removeAllViews();
            container.addView(adxSplashAd.getView());
            return true;
        }
        if ("tt".equalsIgnoreCase(sourceTag) && ttSplashAd != null) {
            // reportShow fires when the view is handed over, separately from reportImpress, which
            // waits for the SDK's own show callback.
            AdEventReporter.reportShow(adInfo);
            CSJSplashAd ad = ttSplashAd;
            final InteractionListener listener = this.interactionListener;
            if (ad != null) {
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public final void onSplashAdClick(CSJSplashAd splashAd) {
                        // Reads the field at callback time, so a setAdInfo made after render still
                        // affects these reports.
                        AdEventReporter.reportClick(UnionSplashAdImpl.this.adInfo);
                        if (listener != null) {
                            listener.onAdClick(splashAd.getSplashView());
                        }
                    }

                    @Override
                    public final void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                        // Every closeType is reported and forwarded as a time-over.
                        AdEventReporter.reportTimeover(UnionSplashAdImpl.this.adInfo);
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }

                    @Override
                    public final void onSplashAdShow(CSJSplashAd splashAd) {
                        AdEventReporter.reportImpress(UnionSplashAdImpl.this.adInfo);
                        if (listener != null) {
                            listener.onAdShow(splashAd.getSplashView());
                        }
                    }


                });
                // The download listener is attached only to ads whose interaction type is a
                // download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Progress callbacks can repeat, so these per-listener flags make the
                        // start and finish reports fire once each.
                        private boolean downloadStarted;
                        private boolean downloadFinished;

                    @Override
                    public final void onIdle() {

                    }

                    @Override
                    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!this.downloadStarted) {
                            AdEventReporter.reportDownloadStart(UnionSplashAdImpl.this.adInfo);
                            this.downloadStarted = true;
                        }
                    }

                    @Override
                    public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!this.downloadFinished) {
                            AdEventReporter.reportInstallStart(UnionSplashAdImpl.this.adInfo);
                            // When adInfo is null the download URL report is skipped, although
                            // reportInstallStart still receives that null.
                            if (adInfo != null) {
                                AdDownloadReporter.reportDownload(adInfo.downloadUrl, adInfo);
                            }
                            this.downloadFinished = true;
                        }
                    }

                    @Override
                    public final void onInstalled(String fileName, String appName) {

                    }
                        });
                }
            }
            container.removeAllViews();
            container.addView(ttSplashAd.getSplashView());
            return true;
        }

        if ("gdt".equalsIgnoreCase(sourceTag) && gdtSplashAd != null) {
            AdEventReporter.reportShow(adInfo);
            container.removeAllViews();
            // GdtBiddingHandler receives both the container and adInfo and performs the actual
            // show.
            GdtBiddingHandler.show(container, gdtSplashAd, adInfo);
            return true;
        }

        if ("ssp".equalsIgnoreCase(sourceTag) && bdSplashAd != null) {
            AdEventReporter.reportShow(adInfo);
            container.removeAllViews();
            bdSplashAd.show(container);
            return true;
        }

        //sigmob
        if ("smb".equalsIgnoreCase(sourceTag) && sigmobSplashAd != null) {
            AdEventReporter.reportShow(adInfo);
            container.removeAllViews();
            // SigmobSplashRenderer performs the show into the already-cleared container.
            SigmobSplashRenderer.show(sigmobSplashAd, container);
            return true;
        }

        //ks
        if ("ks".equalsIgnoreCase(sourceTag) && ksSplashAd != null) {
            AdEventReporter.reportShow(adInfo);
            container.removeAllViews();
            // getView needs the current activity from UnionActivityUtils. Unlike the "tt" and
            // "adx" branches, these callbacks read the interactionListener field when they run, so
            // a listener set after render still gets them; the view argument passed to it is null.
            View view = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                //该广告准备开始展示，该方法是展示后回调
                @Override
                public void onAdShowStart() {
                    AdEventReporter.reportImpress(adInfo);
                    if(interactionListener != null) {
                        interactionListener.onAdShow(null);
                    }
                }
                //该广告展示出错，因为资源异常等
                @Override
                public void onAdShowError(int code, String msg) {
                    // A show error reaches the caller as onAdSkip, the same signal as a user skip,
                    // after the error is reported with the slot id.
                    AdEventReporter.reportAdError(adInfo.slotId,"ks", code, msg);
                   if(interactionListener != null) {
                       interactionListener.onAdSkip();
                   }
                }
                //该广告展示结束，即倒计时结束或者视频播放完成
                @Override
                public void onAdShowEnd() {
                    AdEventReporter.reportTimeover(adInfo);
                    if(interactionListener != null) {
                        interactionListener.onAdTimeOver();
                    }
                }
                //该广告被点击
                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(adInfo);
                    if(interactionListener != null) {
                        interactionListener.onAdClick(null);
                    }
                }
                //点击了跳过
                @Override
                public void onSkippedAd() {
                    // Skips get their own reportSkip event, while onAdShowEnd above is reported as
                    // a time-over.
                    AdEventReporter.reportSkip(adInfo);
                    if(interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                }
            });
            // MATCH_PARENT makes the splash fill the container regardless of the view's own size.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
            return true;
        }

        if ("noah".equalsIgnoreCase(sourceTag) && noahSplashAd != null) {
            AdEventReporter.reportShow(adInfo);
            container.removeAllViews();
            BLogger.d("UAD_LOG", "noah show...");
            // The noah SDK draws into the container itself, so no view is added here.
            noahSplashAd.showSplashAd(container);
            return true;
        }
        // Reached, for example, for tag "gdt" before setSplashAd was called, or for any tag
        // without a branch.
        return false;
    }

    @Override
    public final void setAdInfo(AdInfo info) {
        // Callbacks read adInfo when they fire, so replacing it changes what later events report.
        adInfo = info;
    }

    @Override
    public final void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd bdSplashAd) {
        this.bdSplashAd = bdSplashAd;
    }

    @Override
    public final void setInteractionListener(InteractionListener listener) {
        // The "ks" branch picks this up even after render; the "tt" and "adx" branches only see
        // the value present at render time.
        this.interactionListener = listener;
    }

    @Override
    public final void setNoahSplashAd(SplashAd noahSplashAd) {
        this.noahSplashAd = noahSplashAd;
    }

    @Override
    public final void setSplashAd(SplashAD splash) {
        // Used by the "gdt" branches of isValid and render.
        gdtSplashAd = splash;
    }

    @Override
    public final void setVivoSplashAdView(View view) {
        vivoSplashView = view;
    }

    @Override
    public final String source() {
        // Comes from adInfo, not from sourceTag, and is null when no adInfo is set.
        return adInfo != null ? adInfo.source : null;
    }


}

/*
 * Wraps one draw-style video ad from one of several ad networks ("adx", "tt" draw feed, "tt"
 * express, "ks" or "gdt") behind the UnionDrawVideoAd interface. Each constructor stores one
 * network ad and tags it in adSource, and most later calls branch on that tag plus a non-null
 * check on the matching field. setInteractionListener builds or renders the view and reports
 * render success, getDrawView hands the view out, and render() starts playback or the detail
 * animation. Network callbacks are forwarded to the caller's InteractionListener and VideoListener
 * and to AdEventReporter, and each show also preloads the next draw ad for the slot. release()
 * drops references, stops the animation and the shared countdown, and clears the listeners.
 */
package com.lannevel.union.sdk.ad;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.platform.AdDownloadReporter;
import com.lannevel.union.sdk.u14ec.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏视频广告
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Set when playback starts or resumes and reset to 0 on pause. Each pause reports now minus this
     * value as exposure time.
     */
    long playStartTime = 0;
    /**
     * Set by every constructor. getCacheTime and isValid measure elapsed time from it.
     */
    private long createTime = 0;
    /**
     * Metadata for the ad. Most reports and getters read it. setAdInfo can replace it after
     * construction.
     */
    AdInfo adInfo;
    UnionAdSlot adSlot;
    /**
     * One of "tt", "ks", "adx" or "gdt", fixed by the constructor. Every comparison against it is
     * case-insensitive.
     */
    private String adSource;
    /**
     * Notified from the download-confirmation dialog and when the title row of a download ad is
     * clicked.
     */
    CustomItemClickListener customItemClickListener;
    /**
     * Each constructor sets exactly one of the five network ad fields (liquidDrawAd, ttDrawFeedAd,
     * ksDrawAd, gdtAd, ttExpressAd). The other four stay null, and that non-null field is what
     * each branch checks.
     */
    private LiquidDrawVideoAd liquidDrawAd;
    private TTDrawFeedAd ttDrawFeedAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAd;
    /**
     * Receives video lifecycle events from every network path. Callbacks read this field when they
     * fire, so a listener set later still gets them.
     */
    VideoListener videoListener;
    private TTNativeExpressAd ttExpressAd;
    /**
     * Holder for the TT draw feed layout used outside scenes 1, 2 and 3. render() animates it.
     */
    DrawVideoAdViewHolder drawViewHolder;
    /**
     * Holder for the TT draw feed layout used in scenes 1, 2 and 3, including the countdown label.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Read by the KS countdown ticks to update the remaining-seconds label.
     */
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Stored once by setInteractionListener. While it is non-null, further calls to that method
     * return immediately.
     */
    InteractionListener interactionListener;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Detail-panel animator started by render(). It is cancelled before a new one starts and again
     * in release().
     */
    private Animator animator;
    /**
     * View built during setInteractionListener for the TT draw feed and GDT sources. getDrawView
     * returns it for those sources.
     */
    private View drawView;
    /**
     * Milliseconds left on the scene-1 countdown. Ticks lower it by 1000, so a resume can restart
     * a timer from where the pause left off.
     */
    long remainingTime;
    /**
     * Static, so one countdown is shared by every instance. Each path that starts a timer cancels
     * the one held here first.
     */
    static CountDownTimer downTimer;
    /**
     * Taken from the slot or passed to the constructor. The TT express and adx constructors leave
     * it at 0.
     */
    int scene;

    /**
     * TT draw feed ad. scene comes from the slot, so adSlot must be non-null here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.adSource = "tt";
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * TT express ad. scene is not set, and the express branches never read it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttNativeExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.adSource = "tt";
        this.ttExpressAd = ttNativeExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * KS draw ad. scene is passed in directly instead of being read from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.adSource = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Ad from the adx tool. Rendering and playback go through its own render() and startVideo().
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd liquidDrawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.adSource = "adx";
        this.liquidDrawAd = liquidDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * GDT native ad. Its view is built later by buildGdtView when setInteractionListener runs.
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdtAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.adSource = "gdt";
        this.gdtAd = gdtAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;

        this.createTime = System.currentTimeMillis();
    }


    /**
     * Scales by display density and adds 0.5 before truncating, so the result is rounded to the
     * nearest pixel. For example, 28dp at density 1.33 gives 37.24 + 0.5 = 37.74, which becomes
     * 37.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inflates the GDT layout, sets it up for the current scene, binds click views, attaches the
     * media view for video ads and installs the event listener. Returns null only when the ad is
     * null. Failures during binding are swallowed, and the layout is still returned.
     */
    private View buildGdtView(NativeUnifiedADData nativeUnifiedADData) {
        if (nativeUnifiedADData == null) {
            return null;
        }
        // Uses the context held by AdUnionTool, not an Activity, both to inflate the layout and to
        // load images with Glide.
        Context context = AdUnionTool.getAdTool().getContext();
        View layout = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(layout);
        try {

            //小视频活动不显示广告标识
            if (scene == 3) {
                // Hidden here and slid back into view from onADExposed after a delay.
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }

            // In scene 1 the info row is shown. The time label appears only when adInfo has a
            // positive videoDuration, and the description becomes the reward text instead of the
            // ad title.
            if (scene == 1) {

                //判断是否要给显示  广告视频时间
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }

                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                // Outside scene 1 there is no countdown, so the label is hidden and the
                // description shows the ad title.
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(nativeUnifiedADData.getTitle());
            }

            // Views in clickableViews are handled by the SDK's click logic. Views in
            // customClickViews are passed separately to bindAdToView.
            List<View> clickableViews = new ArrayList<>();
            List<View> customClickViews = new ArrayList<>();
            // Scene 0 replaces the info row with the detail card, which shows the app name,
            // description, icon and action button.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (nativeUnifiedADData.getAppMiitInfo() != null) {
                    appName = nativeUnifiedADData.getAppMiitInfo().getAppName();
                }

                // The app name falls back to adInfo.appName when the SDK's app info is missing or
                // gives an empty name.
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }

                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(nativeUnifiedADData.getTitle());

                // App ads get the download label. Every other ad gets the landing label.
                gdtViewHolder.tv_video_ad_action.setText(nativeUnifiedADData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                customClickViews.add(gdtViewHolder.iv_app_icon);
                clickableViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(nativeUnifiedADData.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // The close button only hides the card. The ad stays bound.
                gdtViewHolder.iv_close.setOnClickListener(v -> gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE));

            } else {
                // Scenes other than 0 use the title row and action button. The last layoutAction
                // add makes the action button clickable in every non-zero scene.
                gdtViewHolder.ad_title.setText(nativeUnifiedADData.getTitle());
                gdtViewHolder.ad_action.setText(nativeUnifiedADData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Needs a non-null adInfo. A null throws into the empty catch below, which skips
                // bindAdToView.
                adInfo.iconUrl = nativeUnifiedADData.getIconUrl();
                if (!nativeUnifiedADData.isAppAd()) {
                    // For non-app ads the title row goes to the SDK as a custom click view. For
                    // app ads it opens a confirmation dialog instead.
                    customClickViews.add(gdtViewHolder.layoutTitle);
                } else {
                    // Builds the dialog first and reports onTitleClick. It shows the dialog only
                    // if the current activity is still alive, so a click after the activity is
                    // gone does nothing visible.
                    gdtViewHolder.layoutTitle.setOnClickListener(v -> {
                        Dialog downloadSureDialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                            @Override
                            public void onCancel() {
                                if (customItemClickListener != null) {
                                    customItemClickListener.onCancel();
                                }
                            }

                            @Override
                            public void onDownload() {
                                // Clicking layoutAction, which is registered with the SDK as
                                // clickable, lets the SDK's own click handling start the download.
                                gdtViewHolder.layoutAction.performClick();
                                if (customItemClickListener != null) {
                                    customItemClickListener.onDownload();
                                }
                            }
                        }, adInfo);
                        if (customItemClickListener != null) {
                            // Passes the ad's pattern type as the click argument.
                            customItemClickListener.onTitleClick(nativeUnifiedADData.getAdPatternType());
                        }

                        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                        // Showing a dialog on a destroyed or finishing activity would fail, so the
                        // dialog is dropped in those cases.
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
                        downloadSureDialog.show();
                    });

                }
                clickableViews.add(gdtViewHolder.layoutAction);
            }
            // Registers the container and the collected views with the SDK. Clicks and exposure on
            // them are then reported through the event listener set below.
            nativeUnifiedADData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickableViews, customClickViews);

        } catch (Exception e) {
        }

        //单独处理视频广告
        if (nativeUnifiedADData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            // Playback autostarts with sound on, the detail page is muted, and the SDK progress
            // bar is hidden.
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            nativeUnifiedADData.bindMediaView(
                    gdtViewHolder.video_layout,
                    builder.build(),
                    new NativeADMediaListener() {
                        @Override
                        public void onVideoInit() {
                            // 视频初始化

                        }

                        @Override
                        public void onVideoLoading() {
                            // 视频加载中

                        }

                        @Override
                        public void onVideoReady() {
                            // 视频加载完成

                        }

                        @Override
                        public void onVideoLoaded(int duration) {
                            // The duration argument is not used. Only the load event is forwarded.
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            // 视频开始播放
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            if (scene == 1) {
                                //广告倒计时
                                if (adInfo != null && adInfo.videoDuration > 0) {
                                    // The timer is static and shared, so any running countdown,
                                    // even one from another ad, is stopped before a new one
                                    // replaces it.
                                    if (downTimer != null) {
                                        downTimer.cancel();
                                        downTimer = null;
                                    }
                                    // For example, a videoDuration of 15000 starts a 15-second
                                    // timer that ticks about once per second.
                                    remainingTime = (long) adInfo.videoDuration;
                                    BLogger.d("UAD_LOG", "onVideoStart");
                                    downTimer = new CountDownTimer(remainingTime, 1000L) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                // remainingTime drops by a fixed 1000 per tick,
                                                // apart from millisUntilFinished, and a resume
                                                // restarts from this value.
                                                remainingTime = remainingTime - 1000;
                                                // The label shows whole seconds, because integer
                                                // division drops the fraction. For example, 14999 ms
                                                // shows as 14s.
                                                if (millisUntilFinished < 0) {
                                                    gdtViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                                }
                                            } catch (Exception e) {

                                            }
                                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    downTimer.start();
                                }

                            }

                        }

                        @Override
                        public void onVideoPause() {
                            // 视频暂停播放
                            AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            BLogger.d("UAD_LOG", "onVideoPause");
                            // The timer is cancelled but remainingTime is kept, so onVideoResume
                            // can continue from it.
                            if (downTimer != null) {
                                downTimer.cancel();
                            }

                        }

                        @Override
                        public void onVideoResume() {
                            // 视频继续播放
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            BLogger.d("UAD_LOG", "onVideoResume");
                            if (downTimer != null) {
                                downTimer.cancel();
                                downTimer = null;
                            }
                            // There is no scene check here. In this class remainingTime only
                            // becomes positive through the scene-1 start branches, so other scenes
                            // skip the restart. For example, a 15000 ms countdown paused after 6
                            // ticks restarts as a 9000 ms timer.
                            if (remainingTime > 0) {
                                downTimer = new CountDownTimer(remainingTime, 1000L) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                gdtViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000L + "s");
                                            }
                                        } catch (Exception e) {

                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                downTimer.start();
                            }
                        }

                        @Override
                        public void onVideoStop() {
                            // 视频停止
                        }

                        @Override
                        public void onVideoCompleted() {
                            // 视频播放完成
                            AdEventReporter.reportComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                            if (gdtViewHolder.ad_video_time != null) {
                                gdtViewHolder.ad_video_time.setText("0s");
                            }

                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            // 视频播放出错
                            if (videoListener != null) {
                                // The SDK error code is passed as both the code and the extra
                                // code.
                                videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                            }
                            // Uses the same fixed error code as the other networks in this class.
                            // The detail string is "code:message" from the SDK error.
                            AdEventReporter.reportAdError(adInfo.slotId, "gdt", 60009, adError.getErrorCode()+":"+adError.getErrorMsg());

                        }

                        @Override
                        public void onVideoClicked() {
                            // 视频被点击
                        }

                    }

                    );

        }

        // Set after binding. The SDK calls it for exposure, clicks, errors and app-download status
        // changes.
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                // An exposure reports show and impress. It then asks AdCacheStore to preload the
                // next draw ad for this slot.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportImpress(adInfo);
                AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                // In scene 3 the hidden info row appears 3000 ms after exposure plus another 500
                // ms. It slides up by its own height to its place over 400 ms.
                if (scene == 3) {
                    //显示小视频的广告标识
                    RelativeLayout adLayout = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                    if (adLayout != null) {
                        try {
                            adLayout.postDelayed(() -> {
                                if (adLayout != null) {
                                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                                    animation.setDuration(400);
                                    adLayout.postDelayed(() -> {
                                        adLayout.setVisibility(View.VISIBLE);
                                        adLayout.startAnimation(animation);
                                    }, 500);
                                }
                            }, 3000L);

                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads always show the landing label. App ads map the SDK status to the
                    // button text.
                    if (!nativeUnifiedADData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (nativeUnifiedADData.getAppStatus()) {
                        // Both action views are updated because the scene decides which of them is
                        // on screen.
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            // Appends the SDK progress value and a percent sign to the download
                            // text. For example, progress 42 ends in 42%.
                            gdtViewHolder.ad_action.setText("下载" + nativeUnifiedADData.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + nativeUnifiedADData.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        // Statuses 0 and 32 share the download label. Any status not listed falls
                        // back to the landing label.
                        case 0:
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });


        return layout;
    }

    @Override
    public void destroy() {
        // Only the GDT and TT draw feed ads are destroyed here. The adx and TT express ads are
        // destroyed in release() instead.
        if (gdtAd != null) {
            gdtAd.destroy();
        }

        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, as a string. For example, 90500 ms gives "90".
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {

        // Falls back to "0" when there is no adInfo.
        return adInfo != null? adInfo.cpm : "0";
    }

    @Override
    public String source() {
        // Returns the source stored in adInfo. getSource returns the network tag from adSource.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    @Override
    public View getDrawView() {
        // The adx, TT express and KS sources ask their SDK for the view on each call. The TT draw
        // feed and GDT sources return drawView, which stays null until setInteractionListener has
        // built it.
        if ("adx".equalsIgnoreCase(adSource) && liquidDrawAd != null) {
            return liquidDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }

        if ("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {
            // Asks the KS ad for its view using whatever activity is current at the time of the
            // call.
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public String getId() {
        // adx ids come from the SDK object. The other sources read adInfo.id. The result is ""
        // when nothing matches or adInfo is null.
        if ("adx".equalsIgnoreCase(adSource)) {
            if (liquidDrawAd != null) {
                return liquidDrawAd.getId();
            }
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.id;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.id;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public int getProType() {
        // -1 means there is no adInfo.
        return adInfo == null ? -1 : adInfo.proType;
    }

    @Override
    public String getSource() {
        return adSource;
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(adSource)) {
            if (liquidDrawAd != null) {
                return liquidDrawAd.getTitle();
            }
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        // adx returns the SDK's duration unchanged. The other sources convert adInfo.videoDuration
        // from milliseconds to seconds, so 15000 becomes 15.0. The result is 0 when nothing
        // matches.
        if ("adx".equalsIgnoreCase(adSource)) {
            if (liquidDrawAd != null) {
                return liquidDrawAd.getDuration();
            }
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        // Empty string when adInfo is missing.
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 20 minutes, or 1,200,000 ms. A positive adInfo.validTime
        // replaces it. With the default, an ad created 1,199,999 ms ago is valid and one created
        // 1,200,000 ms ago is not.
        long validTime = 20 * 60 * 1000;
        if (adInfo != null && adInfo.validTime > 0) {
            validTime = adInfo.validTime;
        }

        return System.currentTimeMillis() - createTime < validTime;
    }

    @Override
    public void release() {
        // The adx ad is destroyed and nulled. The TT draw feed and KS references are only nulled,
        // and the TT express ad is destroyed but kept. gdtAd is left for destroy().
        if (liquidDrawAd != null) {
            liquidDrawAd.destroy();
            liquidDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }

        // Nulling the holders means later callbacks that read these fields find null. The render()
        // animation listener keeps its own reference.
        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // The timer is static, so this also stops a countdown started by another instance.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }

        // SDK callbacks that arrive later skip forwarding, because they null-check these
        // listeners.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void render() {
        // Posts startVideo to the main looper, so playback starts on the UI thread whichever
        // thread calls render().
        if ("adx".equalsIgnoreCase(adSource) && liquidDrawAd != null) {
            // 开始播放视频
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    liquidDrawAd.startVideo();
                }
            });
            return;
        }
        if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            // Outside scenes 1, 2 and 3, the detail animation replays for the TT draw feed layout.
            // drawViewHolder is set only by setInteractionListener, so that call must come first.
            // For other sources and scenes render() does nothing.
            if (scene != 1 && scene != 2 && scene != 3) {
                // Cancels any earlier run, so calling render() again restarts the sequence from
                // the reset state below.
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                // Resets to the starting state. The action button is hidden and unselected, the
                // card is hidden and parked at -1000 px, and the detail panel is back at 0.
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawViewHolder.rl_ad_detail_card.clearAnimation();
                drawViewHolder.ll_ad_detail.setTranslationX(0);
                drawViewHolder.ll_ad_detail.clearAnimation();
                drawViewHolder.btn_video_ad_action.setSelected(false);
                Context context = AdTool.getAdTool().getContext();
                // The listener keeps this holder, since release() clears the field.
                final DrawVideoAdViewHolder holder = drawViewHolder;
                // Loads the animator resource and targets the detail panel.
                animator = AnimatorInflater.loadAnimator(context, R.animator.draw_video_detail_anim);//加载动画
                animator.setTarget(drawViewHolder.ll_ad_detail);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // new Handler() binds to the looper of the thread running this callback.
                        // The button becomes visible 3000 ms after the animation starts and is
                        // selected at 5000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000); // 延迟3秒执行

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.btn_video_ad_action.setSelected(true);
                            }

                        }, 5000); // 延迟5秒执行
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the panel animation ends, the card appears and slides from -1000 px
                        // to 0 over 300 ms.
                        holder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        holder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        }
    }

    @Override
    public void resume() {
        // Only the GDT ad has a resume call. Other sources ignore this.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        // Later reports and getters use the new object. Callbacks already installed read the field
        // when they fire.
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        this.customItemClickListener = listener;
    }

    @Override
    public void setInteractionListener(final InteractionListener listener) {
        // While a listener is held, further calls return here, so the view building below is not
        // repeated.
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;
        if ("adx".equalsIgnoreCase(adSource) && liquidDrawAd != null) {
            // For adx, only render success is passed on. Click, show and failure callbacks are
            // left empty here.
            liquidDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Forwards to the parameter, not the field. The parameter was just stored, so
                    // they are the same object.
                    listener.onRenderSuccess(view, width, height);
                }
            });
            // Triggers the adx render. Success arrives through the callback above.
            liquidDrawAd.render();
            return;
        }
        if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            View drawView = null;
            // Scenes 1, 2 and 3 use the TT layout and ttViewHolder. Any other scene falls to the
            // draw layout and drawViewHolder, which render() later animates.
            if (scene == 1 || scene == 2 || scene == 3) {
                TTDrawFeedAd ad = ttDrawFeedAd;
                if (ad != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    // Allows the SDK video to be interrupted during playback.
                    ad.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(drawView);
                    // In scene 3 the info row starts hidden and is revealed from onAdShow. Scenes
                    // 1 and 2 show it straight away.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK video view is added to video_layout near the end of this branch.
                    View videoView = ad.getAdView();
                    ad.setCanInterruptVideoPlay(true);
                    if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ad.getTitle());
                    ttViewHolder.ad_action.setText(ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Scene 1 shows the countdown label when a duration is known and uses the
                    // reward text. Other scenes use the title and hide the label.
                    if(scene == 1){
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }

                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    }else{
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ad.getTitle());
                    }

                    List<View> clickableViews = new ArrayList<>();
                    List<View> creativeViews = new ArrayList<>();
                    // The container itself is clickable. Non-download ads also make the title row
                    // clickable through the SDK.
                    clickableViews.add(ttViewHolder.layout_container_ad);
                    if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickableViews.add(ttViewHolder.layoutTitle);
                    } else {
                        // For download ads the title row opens a confirmation dialog, following
                        // the same flow as the GDT layout.
                        ttViewHolder.layoutTitle.setOnClickListener(v -> {
                            BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                            Dialog downloadSureDialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // layoutAction is in clickableViews, so clicking it hands the
                                    // download to the SDK.
                                    ttViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);

                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(ad.getInteractionType());
                            }
                            Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                            if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
                            downloadSureDialog.show();
                        });

                    }
                    clickableViews.add(ttViewHolder.layoutAction);

                    // Clicks are reported only from onAdCreativeClick. onAdClicked does nothing.
                    // creativeViews is passed empty.
                    ad.registerViewForInteraction(ttViewHolder.layout_container_ad, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportImpress(adInfo);
                            AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                            //显示小视频的广告标识
                            if (scene == 3) {
                                RelativeLayout adLayout = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                                if (adLayout != null) {
                                    try {
                                        adLayout.postDelayed(() -> {
                                            if (adLayout != null) {
                                                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                                                animation.setDuration(400);
                                                adLayout.postDelayed(() -> {
                                                    adLayout.setVisibility(View.VISIBLE);
                                                    adLayout.startAnimation(animation);
                                                }, 500);
                                            }
                                        }, 3000L);

                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    });
                    ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // adInfo must be non-null here, since its slotId is read without a
                            // check.
                            AdEventReporter.reportAdError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            // Same scene-1 countdown as the GDT path. It starts from
                            // adInfo.videoDuration and cancels any shared timer first.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            if (scene == 1) {
                                //广告倒计时
                                if (adInfo != null && adInfo.videoDuration > 0) {
                                    if (downTimer != null) {
                                        downTimer.cancel();
                                        downTimer = null;
                                    }
                                    remainingTime = (long) adInfo.videoDuration;

                                    downTimer = new CountDownTimer(remainingTime, 1000L) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainingTime = remainingTime - 1000;
                                                if (millisUntilFinished < 0) {
                                                    ttViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                                }
                                            } catch (Exception e) {

                                            }
                                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    downTimer.start();
                                }

                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            // Reports the exposure interval since the last start or continue,
                            // resets it, and stops the countdown while keeping remainingTime.
                            AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (downTimer != null) {
                                downTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });

                    // Only download-type ads get a download listener.
                    if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            // These flags make the start and install reports fire at most once per
                            // listener, even though onDownloadActive repeats as progress updates.
                            private boolean downloadActiveReported;
                            private boolean downloadFinishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadActiveReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    downloadActiveReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // On the first finish, reports install start and then, when adInfo
                                // exists, reports the download URL.
                                if (!downloadFinishedReported) {
                                    AdEventReporter.reportInstallStart(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadReporter.reportDownload(adInfo.downloadUrl, adInfo);
                                    }
                                    downloadFinishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                    // Clears whatever the inflated layout held there, so the SDK video view is the
                    // only child.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(videoView);

                }
            } else {

                TTDrawFeedAd ad = ttDrawFeedAd;
                if (ad != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ad.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    drawViewHolder = new DrawVideoAdViewHolder(drawView);
                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoView = ad.getAdView();
                    ad.setCanInterruptVideoPlay(true);

                    // 添加小图标
                    if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ad.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                        Glide.with(context).load(ad.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                    } else {
                        drawViewHolder.iv_head_icon.setImageBitmap(ad.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(ad.getAdLogo());
                    }

                    if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                    }
                    // The nickname and app name both show the ad title, and both descriptions show
                    // the ad description.
                    drawViewHolder.user_nick_name.setText(ad.getTitle());

                    drawViewHolder.tv_app_name.setText(ad.getTitle());
                    drawViewHolder.tv_desc.setText(ad.getDescription());
                    drawViewHolder.tv_app_desc.setText(ad.getDescription());

                    // The logo is sized to 28x16 dp through dpToPx, because an ImageSpan draws at
                    // its drawable's bounds.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(" ad");
                    // The span covers characters 1 to 3 of " ad", which is the word "ad". The logo
                    // replaces it, and the leading space separates it from the description.
                    spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawViewHolder.tv_desc.append(spannableString);

                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(videoView);
                    // The duration is treated as seconds and turned into milliseconds for the
                    // progress bar. For example, 15.5 gives 15500.
                    int durationMs = (int) (ad.getVideoDuration() * 1000);
                    drawViewHolder.pb_ad.setMax(durationMs);
                    // Close slides the card to -1000 px over 300 ms. When that ends, the detail
                    // panel slides back to 0.
                    drawViewHolder.iv_close.setOnClickListener(v -> drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The panel returns only if the card actually reached -1000, not when
                            // the slide was interrupted at another position.
                            if (drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start());

                    drawViewHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail string, " >" is appended to both
                    // action views. Otherwise the text is used as it is.
                    if (context.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
                        drawViewHolder.btn_video_ad_action.setText(ad.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action.setText(ad.getButtonText() + " >");
                    } else {
                        drawViewHolder.btn_video_ad_action.setText(ad.getButtonText());
                        drawViewHolder.tv_video_ad_action.setText(ad.getButtonText());
                    }


                    // Clicks on the container and both action views go to the SDK. The creative
                    // list is left empty.
                    List<View> clickableViews = new ArrayList<>();
                    //触发创意广告的view（点击下载或拨打电话）
                    List<View> creativeViews = new ArrayList<>();
                    clickableViews.add(drawViewHolder.layout_container_ad);
                    clickableViews.add(drawViewHolder.btn_video_ad_action);
                    clickableViews.add(drawViewHolder.tv_video_ad_action);

                    // This layout has no scene-3 reveal. Show and click are reported as in the
                    // other layout.
                    ad.registerViewForInteraction(drawViewHolder.layout_container_ad, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    if (interactionListener != null) {
                                        interactionListener.onAdShow(null, 0);
                                    }
                                    AdEventReporter.reportShow(adInfo);
                                    AdEventReporter.reportImpress(adInfo);
                                    AdCacheStore.getInstance().preloadDrawAdWf(adSlot);

                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                    AdEventReporter.reportClick(adInfo);
                                    if (interactionListener != null) {
                                        interactionListener.onAdClick(view, 0);
                                    }
                                }

                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                }
                            }

                    );
                    // This layout has no countdown. Playback events only update exposure timing
                    // and forward to videoListener.
                    ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventReporter.reportAdError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });

                    if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadActiveReported;
                            private boolean downloadFinishedReported;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadActiveReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    downloadActiveReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!downloadFinishedReported) {
                                    AdEventReporter.reportInstallStart(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadReporter.reportDownload(adInfo.downloadUrl, adInfo);
                                    }
                                    downloadFinishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                }
            }
            // Stored before onRenderSuccess, so a listener that calls getDrawView inside that
            // callback gets this view.
            this.drawView = drawView;
            // Reports success right away with zero width and height. No size is measured here.
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }
        if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
            // GDT builds its view synchronously and reports success with zero size, like the TT
            // draw feed path.
            drawView = buildGdtView(gdtAd);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }
        if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            // Listeners are installed before render() below, so the SDK's asynchronous render
            // result reaches the forwarding callbacks.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpress(adInfo);
                    AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventReporter.reportAdError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            // Download-type express ads get the same once-only start and install reporting as the
            // draw feed paths.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean downloadActiveReported;
                    private boolean downloadFinishedReported;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadActiveReported) {
                            AdEventReporter.reportDownloadStart(adInfo);
                            downloadActiveReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!downloadFinishedReported) {
                            AdEventReporter.reportInstallStart(adInfo);
                            if (adInfo != null) {
                                AdDownloadReporter.reportDownload(adInfo.downloadUrl, adInfo);
                            }
                            downloadFinishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            // Starts the express render. Its outcome arrives through onRenderSuccess or
            // onRenderFail above.
            ttExpressAd.render();
            return;
        }
        if ("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {
            // Reports success at once, before the interaction listener is set. It uses the screen
            // width in dp and UIUtils' height for the current activity.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                View ksView = ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksView, width, height);
            }
            // KS events are forwarded and reported like the other sources, including the preload
            // of the next slot ad on show.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpress(adInfo);
                    AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    //视频开始播放
                    if (scene == 1) {
                        //广告倒计时
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            if (downTimer != null) {
                                downTimer.cancel();
                                downTimer = null;
                            }
                            remainingTime = (long) adInfo.videoDuration;
                            downTimer = new CountDownTimer(remainingTime, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            downTimer.start();
                        }

                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    // Reports the exposure interval, resets the start time and pauses the
                    // countdown while keeping remainingTime.
                    AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (downTimer != null) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Restarts the countdown from remainingTime only in scene 1 with adInfo
                    // present and time left.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                        downTimer = new CountDownTimer(remainingTime, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // The KS callback carries no error details, so 403 is used as both codes and as
                // the "403:403" detail string.
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportAdError(adInfo.slotId, "ks", 60009, 403 + ":" + 403);
                }
            });
        }
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        // Can be replaced at any time. Installed callbacks read the field when they fire.
        videoListener = listener;
    }


}

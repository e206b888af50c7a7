/*
 * Drives DrawVideoAdImpl through each network's draw ad under Robolectric. A test builds the ad
 * from one of the FakeAds objects, sets the interaction listener, which these tests expect to
 * render at once, then fires the network callbacks the object kept and checks the views, the
 * Recorder's counts and the events read back from the log. The scene number changes which views a
 * test reads: scene 0 reads the detail layout's ids, while scenes 1 and 2 read the label layout's.
 */
package com.lannevel.union.sdk.ad;

import static android.os.Looper.getMainLooper;
import static com.lannevel.union.sdk.UnionTestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.FakeAds;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Robolectric supplies the views, the main looper whose time the tests advance, and the dialog
 * tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    /**
     * Rebuilt in setUp for every test and used as the context for the ads' views.
     */
    private Activity activity;
    private final Recorder listener = new Recorder();

    /**
     * Keeps the last view passed to onRenderSuccess and counts onAdShow calls; clicks and render
     * failures are ignored.
     */
    static final class Recorder implements UnionDrawVideoAd.InteractionListener {
        View rendered;
        int shows;

        @Override
        public void onAdClick(View view, int type) {
        }

        @Override
        public void onAdShow(View view, int type) {
            shows++;
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            rendered = view;
        }
    }

    @Before
    public void setUp() {
        // Clears the caches and the log, so the events() counts below include only this test's
        // events.
        UnionTestSupport.reset();
        // setup() takes the activity through create, start and resume, so it is the resumed
        // activity when the ads render.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Slot id 7 matches the slot id given to UnionTestSupport.info in every test, so the events
     * carry slot_id "7".
     */
    private static UnionAdSlot slot(int scene) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(7);
        slot.setScene(scene);
        return slot;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The exposure time sent by the latest pause; after a resume it covers the resumed play only. */
    private static long lastExposure() {
        List<Map<String, String>> exposures = events("ad_exposure");
        // Parses the newest ad_exposure event; with no such event, get(-1) throws.
        return Long.parseLong(exposures.get(exposures.size() - 1).get("exposure_time"));
    }

    @Test
    public void ttFeedSceneZeroRendersDetailLayoutAndRenderAnimatesTheCardIn() {
        // Interaction type 0 is not a download type.
        FakeAds.TTDraw ad = new FakeAds.TTDraw(activity, 0);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, UnionTestSupport.info(7, "tt", "10"), slot(0));
        // Setting the listener is enough to render; the next line reads listener.rendered without
        // calling render().
        drawAd.setInteractionListener(listener);

        View view = listener.rendered;
        assertSame(view, drawAd.getDrawView());
        assertEquals("标题", text(view, R.id.user_nick_name));
        // The button shows the ad's button text with " >" appended.
        assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));
        // The network's own ad view is placed inside video_layout.
        assertSame(view.findViewById(R.id.video_layout), ad.adView.getParent());

        // render() starts the detail-card animation; right after the call the card waits
        // off-screen at -1000 and hidden.
        drawAd.render();
        View card = view.findViewById(R.id.rl_ad_detail_card);
        assertEquals(-1000f, card.getTranslationX(), 0);
        assertEquals(View.GONE, card.getVisibility());
        // 11000 ms of main-looper time runs every delayed step: by then the small detail block has
        // slid out to -1000, the card is visible and the action button is selected.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(11000));
        assertEquals(-1000f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(view.findViewById(R.id.btn_video_ad_action).isSelected());

        // Start, pause, resume and pause give two exposure events; the second one is checked.
        ad.videoListener.onVideoAdStartPlay(ad);
        ad.videoListener.onVideoAdPaused(ad);
        ad.videoListener.onVideoAdContinuePlay(ad);
        ad.videoListener.onVideoAdPaused(ad);
        // Only an upper bound is checked, because the four calls run back to back and the code
        // under test measures the time itself.
        assertTrue(lastExposure() < 60000);
    }

    @Test
    public void ttFeedSceneOneShowsRewardTextAndCountsTheVideoDown() {
        // A download interaction type makes the action label the download string checked below.
        FakeAds.TTDraw ad = new FakeAds.TTDraw(activity, TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        AdInfo info = UnionTestSupport.info(7, "tt", "10");
        // A 15000 ms video, which the scene-1 label counts down.
        info.videoDuration = 15000;
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, info, slot(1));
        drawAd.setInteractionListener(listener);

        View view = listener.rendered;
        // Scene 1 shows the reward description in tv_ad_desc.
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        assertEquals("标题", text(view, R.id.ad_title));
        assertEquals(activity.getString(R.string.feed_ad_action_download), text(view, R.id.ad_action));

        ad.videoListener.onVideoAdStartPlay(ad);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // 15000 ms minus 1000 ms played leaves 14000 ms, shown as "14s".
        assertEquals("14s", text(view, R.id.ad_video_time));
        ad.videoListener.onVideoAdPaused(ad);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        // 3000 more ms pass while paused and the label still reads "14s", so the countdown stops
        // on pause.
        assertEquals("14s", text(view, R.id.ad_video_time));
        // The first pause logs exactly one ad_exposure.
        assertEquals(1, events("ad_exposure").size());
        ad.videoListener.onVideoAdContinuePlay(ad);
        ad.videoListener.onVideoAdPaused(ad);
        assertTrue(lastExposure() < 60000);
    }

    @Test
    public void ttShowReportsShowAndImpressAndPreloadsTheNextDrawWaterfall() throws Exception {
        // Gives slot 7 a one-entry waterfall in AdxManager.wfList, so a shown ad has a next unit,
        // "next-unit", to preload.
        UnionTestSupport.settings().wfList.put(7L, UnionTestSupport.list(new AdTypeInfo("next-unit", "tt", "5", null)));
        FakeAds.TTDraw ad = new FakeAds.TTDraw(activity, 0);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, UnionTestSupport.info(7, "tt", "10"), slot(2));
        drawAd.setInteractionListener(listener);

        // The network reports the show through the listener it was given at registration.
        ad.interactionListener.onAdShow(ad);

        // One network show gives one onAdShow, plus one ad_show and one ad_impress for slot 7.
        assertEquals(1, listener.shows);
        assertEquals("7", events("ad_show").get(0).get("slot_id"));
        assertEquals("7", events("ad_impress").get(0).get("slot_id"));
        // Polls for up to 5 s (50 × 100 ms) because the preload's event arrives after onAdShow
        // returns; the loop ends as soon as any ad_error is logged.
        for (int i = 0; i < 50 && events("ad_error").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The ad_error carries the next unit's id, which shows that the preload went to the
        // waterfall's next unit.
        assertEquals("next-unit", events("ad_error").get(0).get("unitId"));
    }

    @Test
    public void gdtDrawAdRendersAndItsExposureReportsShowAndImpress() {
        FakeAds.Gdt gdt = new FakeAds.Gdt(false);
        // The gdt and ks constructors take an extra int before the slot.
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(gdt, UnionTestSupport.info(7, "gdt", "10"), 2, slot(2));
        drawAd.setInteractionListener(listener);

        View view = listener.rendered;
        assertEquals("gdt标题", text(view, R.id.ad_title));
        // A non-app gdt ad shows the landing action label.
        assertEquals(activity.getString(R.string.feed_ad_action_landing), text(view, R.id.ad_action));

        // onADExposed alone yields one onAdShow and one each of ad_show and ad_impress.
        gdt.eventListener.onADExposed();
        assertEquals(1, listener.shows);
        assertEquals(1, events("ad_show").size());
        assertEquals(1, events("ad_impress").size());

        // The media listener follows the same start, pause, resume and pause sequence as the tt
        // video.
        gdt.mediaListener.onVideoStart();
        gdt.mediaListener.onVideoPause();
        gdt.mediaListener.onVideoResume();
        gdt.mediaListener.onVideoPause();
        assertTrue(lastExposure() < 60000);
    }

    @Test
    public void appAdTitleOpensTheDownloadDialogWhoseDownloadButtonCallsTheListener() {
        // An app ad, so clicking the title opens the download dialog.
        FakeAds.Gdt gdt = new FakeAds.Gdt(true);
        AdInfo info = UnionTestSupport.info(7, "gdt", "10");
        // The app name is what the dialog is expected to show.
        info.appName = "某应用";
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(gdt, info, 2, slot(2));
        // Index 0 is set by the custom onDownload, index 1 by the click listener on layoutAction
        // installed below.
        boolean[] downloaded = new boolean[2];
        drawAd.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDownload() {
                downloaded[0] = true;
            }

            @Override
            public void onTitleClick(int type) {
            }
        });
        drawAd.setInteractionListener(listener);
        // Installed after setInteractionListener because the rendered view only exists from then
        // on; it replaces any listener that layoutAction already had.
        listener.rendered.findViewById(R.id.layoutAction).setOnClickListener(v -> downloaded[1] = true);

        listener.rendered.findViewById(R.id.layoutTitle).performClick();
        // ShadowDialog hands back the dialog the title click just built and showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dialog wraps its context in a ContextThemeWrapper, and the base context must be the
        // resumed activity, not the application.
        assertSame(activity, ((ContextThemeWrapper) dialog.getContext()).getBaseContext());
        assertEquals("某应用", ((TextView) dialog.findViewById(R.id.tv_dialog_app_name)).getText().toString());
        // The download button is expected to call the custom onDownload, click layoutAction and
        // dismiss the dialog.
        dialog.findViewById(R.id.btn_dialog_download).performClick();

        assertTrue(downloaded[0]);
        assertTrue(downloaded[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void validityFollowsAgeAndReleaseDropsTheView() throws Exception {
        AdInfo info = UnionTestSupport.info(7, "tt", "10");
        // With validTime 300, the test expects an ad that has aged 350 ms to be invalid.
        info.validTime = 300;
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(new FakeAds.TTDraw(activity, 0), info, slot(0));
        // Valid right after construction.
        assertTrue(drawAd.isValid());
        drawAd.setInteractionListener(listener);
        Thread.sleep(350);
        assertFalse(drawAd.isValid());

        drawAd.render();
        // release drops the view, so getDrawView returns null afterwards.
        drawAd.release();
        assertNull(drawAd.getDrawView());
        // The detail animation and its delayed steps end quietly after release.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(11000));
    }

    @Test
    public void ttDownloadFinishReportsInstallStartAndTheDownloadOnce() {
        FakeAds.TTDraw ad = new FakeAds.TTDraw(activity, TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        AdInfo info = UnionTestSupport.info(7, "tt", "10");
        // This URL is expected back as download_url on the finish event.
        info.downloadUrl = "https://example.com/app.apk";
        new DrawVideoAdImpl(ad, info, slot(0)).setInteractionListener(listener);

        // Two progress calls and two finish calls: each event is expected once, so repeated
        // callbacks are not reported again.
        ad.downloadListener.onDownloadActive(100, 10, "app.apk", "app");
        ad.downloadListener.onDownloadActive(100, 50, "app.apk", "app");
        ad.downloadListener.onDownloadFinished(100, "app.apk", "app");
        ad.downloadListener.onDownloadFinished(100, "app.apk", "app");

        assertEquals(1, events("ad_download_start").size());
        assertEquals(1, events("ad_install_start").size());
        assertEquals("https://example.com/app.apk", events("ad_download_finish").get(0).get("download_url"));
        assertEquals(1, events("ad_download_finish").size());
    }

    @Test
    public void expressKsAndAdxDrawAdsHandTheirRenderedViewsToTheListener() {
        View expressView = new View(activity);
        // One-element arrays hold the listeners the anonymous ad receives, since anonymous classes
        // can only capture effectively final locals.
        TTNativeExpressAd.ExpressAdInteractionListener[] express = new TTNativeExpressAd.ExpressAdInteractionListener[1];
        TTNativeExpressAd.ExpressVideoAdListener[] expressVideo = new TTNativeExpressAd.ExpressVideoAdListener[1];
        new DrawVideoAdImpl(new TTNativeExpressAd() {
            public View getExpressAdView() {
                return expressView;
            }

            public int getInteractionType() {
                return 0;
            }

            public void setCanInterruptVideoPlay(boolean canInterrupt) {
            }

            public void setExpressInteractionListener(ExpressAdInteractionListener l) {
                express[0] = l;
            }

            public void setVideoAdListener(ExpressVideoAdListener l) {
                expressVideo[0] = l;
            }

            public void setDownloadListener(TTAppDownloadListener l) {
            }

            // Calls back onRenderSuccess at 360 × 640 within render, so listener.rendered is set
            // when setInteractionListener returns; the express listener must already be stored by
            // then.
            public void render() {
                express[0].onRenderSuccess(expressView, 360, 640);
            }

            public void destroy() {
            }
        }, UnionTestSupport.info(7, "tt", "10"), slot(0)).setInteractionListener(listener);
        // The express view itself reaches the listener, with no layout of the library's around it.
        assertSame(expressView, listener.rendered);
        expressVideo[0].onVideoAdStartPlay();
        expressVideo[0].onVideoAdPaused();
        expressVideo[0].onVideoAdContinuePlay();
        expressVideo[0].onVideoAdPaused();
        assertTrue(lastExposure() < 60000);

        View ksView = new View(activity);
        KsDrawAd.AdInteractionListener[] ks = new KsDrawAd.AdInteractionListener[1];
        // Each ad gets its own Recorder so that the show counts and rendered views do not mix.
        Recorder ksListener = new Recorder();
        new DrawVideoAdImpl(new KsDrawAd() {
            public View getDrawView(android.content.Context context) {
                return ksView;
            }

            public void setAdInteractionListener(AdInteractionListener l) {
                ks[0] = l;
            }
        }, UnionTestSupport.info(7, "ks", "10"), 0, slot(0)).setInteractionListener(ksListener);
        assertSame(ksView, ksListener.rendered);
        ks[0].onAdShow();
        assertEquals(1, ksListener.shows);
        // The express ad never fired a show, so the first ad_impress is the ks ad's.
        assertEquals("ks", events("ad_impress").get(0).get("source"));
        ks[0].onVideoPlayStart();
        ks[0].onVideoPlayPause();
        ks[0].onVideoPlayResume();
        ks[0].onVideoPlayPause();
        assertTrue(lastExposure() < 60000);

        View adxView = new View(activity);
        boolean[] started = new boolean[1];
        Recorder adxListener = new Recorder();
        // The adx ad also answers render with onRenderSuccess, so the view arrives the same way.
        DrawVideoAdImpl adx = new DrawVideoAdImpl(new LiquidDrawVideoAd() {
            private InteractionListener l;

            public View getView() {
                return adxView;
            }

            public String getId() {
                return "adx-1";
            }

            public String getTitle() {
                return "adx";
            }

            public double getDuration() {
                return 12;
            }

            public void setInteractionListener(InteractionListener l) {
                this.l = l;
            }

            public void render() {
                l.onRenderSuccess(adxView, 360, 640);
            }

            public void startVideo() {
                started[0] = true;
            }

            public void destroy() {
            }
        }, UnionTestSupport.info(7, "adx", "10"), slot(0));
        adx.setInteractionListener(adxListener);
        assertSame(adxView, adxListener.rendered);
        assertSame(adxView, adx.getDrawView());
        adx.render();
        // startVideo runs only after the main looper is idled, so starting the video is posted to
        // the looper rather than done inside render().
        shadowOf(getMainLooper()).idle();
        assertTrue(started[0]);
    }
}

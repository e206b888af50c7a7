/*
 * Robolectric tests for UnionSplashAdImpl. They check that render puts each network's splash view
 * into a container and returns false when there is no ad to show. They check that network
 * callbacks reach the InteractionListener as the words collected in heard, and are reported as the
 * event names read back through UnionTestSupport. They also check that validity needs both network
 * readiness and an AdInfo lifetime that has not run out. setUp resets the shared support state and
 * builds a fresh activity and a container that already holds one child, so a child count of one
 * after render means that placeholder was replaced.
 */
package com.lannevel.union.sdk.ad;

import static com.lannevel.union.sdk.UnionTestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.FakeAds;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.UnionTestSupport;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionSplashAdImplTest {
    private Activity activity;
    private FrameLayout container;
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback appends one short word, so a test can assert the exact order in which the
     * splash forwarded events.
     */
    private final UnionSplashAd.InteractionListener listener = new UnionSplashAd.InteractionListener() {
        @Override
        public void onAdClick(View view) {
            heard.add("click");
        }

        @Override
        public void onAdShow(View view) {
            heard.add("show");
        }

        @Override
        public void onAdSkip() {
            heard.add("skip");
        }

        @Override
        public void onAdTimeOver() {
            heard.add("timeover");
        }
    };

    /** A network splash that draws one view into the container it is shown in. */
    static final class Shown implements SplashAD, WindSplashAD, com.baidu.mobads.sdk.api.SplashAd, com.noah.api.SplashAd {
        /**
         * Both isValid and isReady return this flag, so clearing it makes the ad not ready under
         * whichever network interface the splash consults.
         */
        boolean ready = true;

        /**
         * Each of the three show entry points draws through here, so a render that reaches any of
         * them adds exactly one view.
         */
        private void draw(ViewGroup container) {
            container.addView(new View(container.getContext()));
        }

        @Override
        public boolean isValid() {
            return ready;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void showAd(ViewGroup container) {
            draw(container);
        }

        @Override
        public void show(ViewGroup container) {
            draw(container);
        }

        @Override
        public void showSplashAd(ViewGroup container) {
            draw(container);
        }
    }

    @Before
    public void setUp() {
        UnionTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // This placeholder child lets each test prove that render removes earlier content rather
        // than adding beside it.
        container.addView(new View(activity));
    }

    private static AdInfo info(String source) {
        // Slot 3 and cpm "10" are used by every ad in this class; the slot comes back as slot_id
        // "3" on the ad_error event.
        return UnionTestSupport.info(3, source, "10");
    }

    @Test
    public void ttSplashRendersAndForwardsShowClickAndClose() {
        FakeAds.TTSplash tt = new FakeAds.TTSplash(activity);
        UnionSplashAdImpl splash = new UnionSplashAdImpl(tt, info("tt"));
        splash.setInteractionListener(listener);

        assertTrue(splash.render(container));
        assertEquals(1, container.getChildCount());
        assertSame(tt.view, container.getChildAt(0));
        // A single show callback is expected to produce two events, ad_show then ad_impress, but
        // only one "show" on the listener.
        tt.listener.onSplashAdShow(tt);
        tt.listener.onSplashAdClick(tt);
        // A close with type 1 is expected to reach the listener as time over, not skip, and to be
        // reported as ad_timeover.
        tt.listener.onSplashAdClose(tt, 1);

        assertEquals(List.of("show", "click", "timeover"), heard);
        assertEquals(List.of("ad_show", "ad_impress", "ad_click", "ad_timeover"), UnionTestSupport.eventNames());
    }

    @Test
    public void ksSplashRendersAndForwardsShowClickSkipAndShowError() {
        FakeAds.KsSplash ks = new FakeAds.KsSplash();
        UnionSplashAdImpl splash = new UnionSplashAdImpl(ks, info("ks"));
        splash.setInteractionListener(listener);

        assertTrue(splash.render(container));
        assertEquals(1, container.getChildCount());
        ks.listener.onAdShowStart();
        ks.listener.onAdClicked();
        ks.listener.onSkippedAd();
        // A show error is expected to reach the listener as a second skip while being reported as
        // ad_error rather than ad_skip.
        ks.listener.onAdShowError(5, "资源异常");

        assertEquals(List.of("show", "click", "skip", "skip"), heard);
        assertEquals(List.of("ad_show", "ad_impress", "ad_click", "ad_skip", "ad_error"), UnionTestSupport.eventNames());
        assertEquals("3", events("ad_error").get(0).get("slot_id"));
    }

    @Test
    public void adxSplashRendersItsViewAndForwardsItsEvents() {
        View adxView = new View(activity);
        // A one-element array lets the anonymous ad store the listener the splash hands it,
        // because a captured local must be effectively final.
        LiquidSplashAd.InteractionListener[] adxListener = new LiquidSplashAd.InteractionListener[1];
        UnionSplashAdImpl splash = new UnionSplashAdImpl(new LiquidSplashAd() {
            @Override
            public View getView() {
                return adxView;
            }

            @Override
            public void setInteractionListener(InteractionListener l) {
                adxListener[0] = l;
            }
        }, info("adx"));
        splash.setInteractionListener(listener);

        assertTrue(splash.render(container));
        assertSame(adxView, container.getChildAt(0));
        adxListener[0].onAdShow(adxView);
        adxListener[0].onAdSkip();
        assertEquals(List.of("show", "skip"), heard);
    }

    @Test
    public void gdtSspSmbAndNoahSplashesRenderIntoTheContainer() {
        // The same container is reused across all four sources, so its child count staying at one
        // shows each render replaced the previous source's view.
        for (String source : new String[]{"gdt", "ssp", "smb", "noah"}) {
            Shown ad = new Shown();
            UnionSplashAdImpl splash = new UnionSplashAdImpl(source);
            splash.setAdInfo(info(source));
            splash.setSplashAd(ad);
            splash.setBdSplashAd(ad);
            // The same Shown instance is set on every slot, so whichever one the source selects
            // can draw; the sigmob slot is a field set directly.
            splash.sigmobSplashAd = ad;
            splash.setNoahSplashAd(ad);

            assertTrue(source, splash.render(container));
            assertEquals(source, 1, container.getChildCount());
        }
        // One ad_show event per rendered source gives four in total.
        assertEquals(4, events("ad_show").size());
        // A source with no ad set is expected to render nothing and return false.
        assertFalse(new UnionSplashAdImpl("vivo").render(container));
    }

    @Test
    public void validityNeedsYouthAndNetworkReadiness() throws Exception {
        Shown ad = new Shown();
        UnionSplashAdImpl gdt = new UnionSplashAdImpl("gdt");
        gdt.setSplashAd(ad);
        assertTrue(gdt.isValid());
        ad.ready = false;
        assertFalse(gdt.isValid());

        // With a 300 ms timeout the ad is valid at once, and after sleeping 350 ms it turns
        // invalid, although the fake TT ad itself never changes.
        AdInfo shortLived = info("tt");
        shortLived.timeout = 300;
        UnionSplashAdImpl tt = new UnionSplashAdImpl(new FakeAds.TTSplash(activity), shortLived);
        assertTrue(tt.isValid());
        Thread.sleep(350);
        assertFalse(tt.isValid());
    }
}

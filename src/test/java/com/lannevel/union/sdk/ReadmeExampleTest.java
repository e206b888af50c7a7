/*
 * Checks that the README flow puts the tt splash view into the container and logs an ad_show event
 * for slot 100.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {

    @Test
    public void theExampleRendersTheCachedSplashIntoTheContainer() {
        UnionTestSupport.reset();
        FakeAds.TTSplash ttSplash = new FakeAds.TTSplash(RuntimeEnvironment.getApplication());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        // A null listener is passed, so the test relies on render succeeding without one.
        assertTrue(ReadmeExample.run(RuntimeEnvironment.getApplication(), ttSplash, container, null));

        assertSame(ttSplash.view, container.getChildAt(0));
        // Event values are read back as strings, so the long slot id 100 appears as "100".
        assertEquals("100", UnionTestSupport.events("ad_show").get(0).get("slot_id"));
    }
}

/*
 * Runs the launcher twice in one test. On the first run the splash waits, then opens the guide,
 * whose enter button leads to the tabs. On the second run it goes straight to the tabs, and
 * tapping the splash image opens the link saved under skip_url.
 */
package com.obveria.yifushop.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.GuideActivity;
import com.obveria.yifushop.activity.MainActivity;
import com.obveria.yifushop.fragment.TabMainActivity;

import org.junit.Test;

/** The launcher: splash, then the guide on the first launch of a version, else the tabs. */
public class LaunchTest extends StartTestBase {

    @Test
    public void splashLeadsToGuideOnceThenToTabs() {
        MainActivity main = start(MainActivity.class);
        settle(900);
        // Nothing has started after 900 ms but the guide has after 1100 ms, so the splash delay
        // lies between the two.
        assertNull(shadowOf(main).getNextStartedActivity());
        settle(200);
        GuideActivity guide = follow(GuideActivity.class);
        assertTrue(main.isFinishing());

        View enter = guide.findViewById(R.id.guide_enter);
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        // The enter button shows only on the third guide page, index 2.
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        next(TabMainActivity.class);
        assertTrue(guide.isFinishing());

        // The same version again: straight to the tabs; a splash link set by the server opens.
        String link = "http://127.0.0.1:" + server.getPort() + "/page/about";
        // The splash image reads skip_url from the base_setting preferences; commit writes it
        // before the next start.
        app.getSharedPreferences("base_setting", Context.MODE_PRIVATE).edit()
                .putString("skip_url", link).commit();
        main = start(MainActivity.class);
        main.findViewById(R.id.splash_img).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
        // Tapping the link does not stop the timer: the tabs still open once the delay passes.
        settle(1100);
        next(TabMainActivity.class);
    }
}

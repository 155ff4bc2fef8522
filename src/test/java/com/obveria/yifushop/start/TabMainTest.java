/*
 * Starts TabMainActivity through StartTestBase.launchTabs and checks what it does at start and on
 * input. Logged out, it opens login on top and shows a recommendation dialog. It shows an update
 * dialog only when the server's version setting is newer, and the dialog can be cancelled only
 * when the update is optional. It also checks the five-tab strip, leaving by pressing Back twice,
 * and switching tabs through a tab_index extra. updateDialog finds the update dialog among the
 * shown dialogs by its confirm button.
 */
package com.obveria.yifushop.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.fragment.TabMainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tabs screen: login on top, recommendation, version check, tabs, Back, tab_index. */
public class TabMainTest extends StartTestBase {

    @Test
    public void loggedOutLaunchOpensLoginOnTopAndRecommendsTheFinanceApp() {
        TabMainActivity a = launchTabs();
        // Logged out, the first activity started is the login screen.
        assertEquals(YFLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("推荐您使用易服财经app，随时随地查看全球资讯。", dialogMessage());
        // Confirming the dialog fires a view intent for the recommended app's page, after the
        // login intent.
        confirm();
        assertEquals("http://www.finance-app.example/app/index.html?from=singlemessage",
                shadowOf(a).getNextStartedActivity().getDataString());

        signIn("13800000001", "123456");
        a = launchTabs();
        // Signed in, launching starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndCancellableWhenOptional() {
        TabMainActivity a = launchTabs();
        settle(500);
        // With the server's default version setting, no update dialog appears, even after an extra
        // settle.
        assertNull(updateDialog());

        // Version "9" is newer than the app, and the default is_update leaves the update optional,
        // so cancel is shown.
        server.store().setSetting("version", "9");
        a = launchTabs();
        Dialog dlg = waitForUpdateDialog();
        View cancel = dlg.findViewById(R.id.update_dialog_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        dlg.findViewById(R.id.update_dialog_confirm).performClick();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/download/shop.apk",
                shadowOf(a).getNextStartedActivity().getDataString());
        // Confirm opens the download link but leaves the dialog open; only cancel closes it.
        assertTrue(dlg.isShowing());
        cancel.performClick();
        assertFalse(dlg.isShowing());
    }

    @Test
    public void updateIsForcedForAnyOtherIsUpdateValue() {
        server.store().setSetting("version", "9");
        // Any is_update other than the optional value forces the update: no cancel button, the
        // dialog cannot be cancelled and stays open after confirm.
        server.store().setSetting("is_update", "1");
        TabMainActivity a = launchTabs();
        Dialog dlg = waitForUpdateDialog();
        assertEquals(View.GONE, dlg.findViewById(R.id.update_dialog_cancel).getVisibility());
        assertFalse(shadowOf(dlg).isCancelable());
        dlg.findViewById(R.id.update_dialog_confirm).performClick();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/download/shop.apk",
                shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(dlg.isShowing());
    }

    @Test
    public void fiveTabsSwitch() {
        signIn("13800000001", "123456");
        TabMainActivity a = launchTabs();
        ViewGroup strip = a.findViewById(R.id.tabmain_indicator);
        ViewPager pager = a.findViewById(R.id.tabmain_viewPager);
        assertEquals(Arrays.asList("首页", "分类", "聊天", "购物车", "我的"), texts(strip));
        // The order 1, 2, 3, 4, 0 makes each tap change the tab, ending back on home.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            choose(i);
            assertEquals(i, pager.getCurrentItem());
            for (int t = 0; t < 5; t++) {
                // Exactly the chosen indicator is selected; every other one is cleared.
                assertEquals(t == i, strip.getChildAt(t).isSelected());
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        TabMainActivity a = launchTabs();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only shows a toast; the activity keeps running.
        assertEquals("再按一次,退出程序", toast());
        assertFalse(a.isFinishing());
        // The window is measured on the wall clock.
        settle(2100);
        // Clears the earlier toast so that toast() reads only the one raised by the next press.
        ShadowToast.reset();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次,退出程序", toast());
        // 2100 ms passed, which is more than two seconds, so this press starts a new window
        // instead of leaving.
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press inside the window finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabIndexIntentSwitchesTab() {
        signIn("13800000001", "123456");
        TabMainActivity a = launchTabs();
        ViewPager pager = a.findViewById(R.id.tabmain_viewPager);
        // tab_index is a string extra; "2" selects the chat page.
        tabs.newIntent(new Intent(a, TabMainActivity.class).putExtra("tab_index", "2"));
        assertEquals(2, pager.getCurrentItem());
        tabs.newIntent(new Intent(a, TabMainActivity.class).putExtra("tab_index", "1"));
        assertEquals(1, pager.getCurrentItem());
        // The cart page's 去购物 asks for the home tab.
        choose(3);
        // The cart page's openFinish bridge call starts TabMainActivity again; passing that intent
        // to newIntent selects tab 0.
        js(page(3).findViewById(R.id.activity_webview), "android", "openFinish");
        tabs.newIntent(next(TabMainActivity.class));
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Scans every shown dialog and returns the first that contains the update confirm button, or
     * null when none does.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.update_dialog_confirm) != null) {
                return d;
            }
        }
        return null;
    }

    private Dialog waitForUpdateDialog() {
        // Polls until the dialog exists, then looks it up again because the lambda cannot hand it
        // back.
        waitFor(() -> updateDialog() != null);
        return updateDialog();
    }
}

/*
 * Walks the app through its startup path under Robolectric and prints what each screen shows: the
 * splash, the last guide page, the login screen over the tabs, any dialogs the tabs show after
 * login, then each of the five tabs, with the address of its web page where it has one. No
 * assertion is made, so a problem shows only as an exception, or as a timeout in follow or
 * waitFor.
 */
package com.obveria.yifushop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.obveria.yifushop.activity.GuideActivity;
import com.obveria.yifushop.activity.MainActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.fragment.TabMainActivity;
import com.obveria.yifushop.start.StartTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (mvn -q test -Dtest=AppStart): starts the server replacement and the app as a
 * user launches it, follows the launcher path and prints each screen reached with its texts.
 */
@Config(qualifiers = "h3000dp")
public class AppStart extends StartTestBase {

    @Test
    public void start() {
        System.out.println("server replacement: http://127.0.0.1:" + server.getPort() + "/");
        Activity main = start(MainActivity.class);
        show("MainActivity (splash)", main.getWindow().getDecorView());
        settle(1000);
        GuideActivity guide = follow(GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.guide_viewpager);
        // Jumps straight to the last guide page before pressing enter, as a user who swiped
        // through every page would.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        show("GuideActivity (last of " + pages.getAdapter().getCount() + " pages)",
                guide.getWindow().getDecorView());
        guide.findViewById(R.id.guide_enter).performClick();

        // Built from the intent the guide screen started. Set up while logged out, it leads to a
        // login screen being started, which follow picks up below.
        tabs = Robolectric.buildActivity(TabMainActivity.class, next(TabMainActivity.class)).setup();
        settle(500);
        // Pauses and stops the tabs as the system does when login covers them; the later restart
        // and resume replay the return.
        tabs.pause().stop();
        YFLoginActivity login = follow(YFLoginActivity.class);
        show("YFLoginActivity (on top of the tabs, logged out)", login.getWindow().getDecorView());
        type(login, R.id.yifu_login_user_phone_edittext, "13800000001");
        type(login, R.id.yifu_login_user_pwd_edittext, "123456");
        System.out.println("   signs in as 13800000001 / 123456");
        login.findViewById(R.id.yifu_login_login_btn).performClick();
        // The login screen finishes itself on success; if it does not, waitFor fails after its
        // timeout.
        waitFor(login::isFinishing);

        tabs.restart().resume();
        settle(1000);
        // Dialogs opened on resume are printed and dismissed so they do not cover the tabs printed
        // next.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                show("TabMainActivity dialog", d.getWindow().getDecorView());
                d.dismiss();
            }
        }
        // The names follow the tab positions 0 to 4 that choose takes.
        String[] names = {"首页", "分类", "聊天", "购物车", "我的"};
        for (int i = 0; i < names.length; i++) {
            choose(i);
            settle(1000);
            show("TabMainActivity tab " + names[i], page(i));
            // Only web-based tabs have this view; for the others it is null and no address is
            // printed.
            WebView web = page(i).findViewById(R.id.activity_webview);
            if (web != null) {
                System.out.println("   web page: " + shadowOf(web).getLastLoadedUrl());
            }
        }
    }

    private static void show(String screen, View view) {
        // Prints the heading, then the visible non-empty texts joined by " | ".
        System.out.println("== " + screen + "\n   " + String.join(" | ", texts(view)));
    }
}

/*
 * Runs through the More screen for a logged-in user: the version label, the confirmed service
 * call, the web pages, cache clearing, update checks, and exit. It also covers the feedback list
 * and submitting new feedback. The update check compares against the server's "version" setting:
 * with the seeded value it reports that the app is current, and after the setting is raised it
 * shows a new-version dialog. Exit, once confirmed, clears the login and opens the login screen.
 */
package com.obveria.yifushop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.AgreeBackActivity;
import com.obveria.yifushop.activity.MoreActivity;
import com.obveria.yifushop.activity.WebViewActivity;
import com.obveria.yifushop.activity.YFLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreTest extends AccountTestBase {

    private MoreActivity more() {
        signIn("13800000001", "123456");
        return start(MoreActivity.class);
    }

    @Test
    public void moreShowsVersionCallsServiceOpensPagesChecksUpdateAndExits() {
        MoreActivity m = more();
        assertEquals("1.1", text(m, R.id.more_appVerson_layout));
        settle(300);
        click(m, R.id.more_giveme_grade_layout);
        // The call intent is only started after the dialog is accepted.
        confirm();
        Intent call = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-8360", call.getDataString());

        int[] rows = {R.id.more_about_layout, R.id.more_privacy_layout, R.id.more_help_layout};
        String[] keys = {"yz_about", "privacy", "help"};
        // Each row starts WebViewActivity with a page key, not a URL; the rows and keys arrays are
        // matched by index.
        for (int i = 0; i < 3; i++) {
            click(m, rows[i]);
            assertEquals(keys[i], next(WebViewActivity.class).getStringExtra(WebViewActivity.WEB_URL));
        }
        // Following the about page once confirms that the key "yz_about" resolves to the server's
        // /page/about address.
        click(m, R.id.more_about_layout);
        WebViewActivity w = follow(WebViewActivity.class);
        WebView web = w.findViewById(R.id.activity_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url("/page/about"), shadowOf(web).getLastLoadedUrl());

        click(m, R.id.more_clera_layout);
        assertEquals("缓存清除成功", toast());
        click(m, R.id.more_update_layout);
        waitToast("已是最新版本");
        // Raising the server's version to "9" makes the same check report a newer version.
        server.store().setSetting("version", "9");
        click(m, R.id.more_update_layout);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
                && ShadowAlertDialog.getLatestDialog().isShowing()
                && "发现新版本".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString()));

        click(m, R.id.more_exit_layout);
        confirm();
        assertFalse(pf().readIsLogin());
        // The user id resets to "0", the value meaning no user.
        assertEquals("0", pf().readUserId());
        next(YFLoginActivity.class);
        assertTrue(m.isFinishing());
    }

    @Test
    public void feedbackListsOwnAndSendsNew() {
        MoreActivity m = more();
        click(m, R.id.more_agree_layout);
        AgreeBackActivity a = follow(AgreeBackActivity.class);
        ListView list = a.findViewById(R.id.agree_back_listview);
        // The list starts with the user's one existing feedback and grows to two after a
        // successful submit.
        waitCount(list, 1);
        click(a, R.id.agree_back_btn);
        // Empty content is rejected with a field error before anything is sent.
        assertEquals("反馈内容不能为空", error(a, R.id.agree_back_edittext));
        type(a, R.id.agree_back_edittext, "配送再快一点");
        click(a, R.id.agree_back_btn);
        waitCount(list, 2);
        assertEquals("反馈提交成功", toast());
        // Index 1 is the newly stored feedback, after the existing one at index 0.
        assertEquals("配送再快一点", server.store().rows("feedbacks").get(1).getString("feed_desc"));
        clickRow(list, 0);
        assertTrue(next(WebViewActivity.class).getStringExtra(WebViewActivity.URL).contains("/page/feedback?feed_id="));
    }
}

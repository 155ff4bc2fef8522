/*
 * Covers phone login, the refusals it shows, and third-party login by QQ or WeChat id. A
 * successful login saves the user into preferences and closes the login screen with RESULT_OK. A
 * user with no city is then sent to the city picker. An unknown WeChat id opens the bind screen,
 * where a new phone is registered with a verification code and linked to that id. After that, the
 * same id logs in directly.
 */
package com.obveria.yifushop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.BindLoginActivity;
import com.obveria.yifushop.activity.IndexSelectCityss;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.fragment.TabMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountTestBase {

    private YFLoginActivity login() {
        // The tab screen opens the login screen, with no extras, for a logged-out user.
        start(TabMainActivity.class);
        return follow(YFLoginActivity.class);
    }

    /**
     * Fills both fields and presses login without waiting, so each caller waits on whatever the
     * outcome shows: a toast, a field error or the screen finishing.
     */
    private void logIn(YFLoginActivity login, String phone, String password) {
        type(login, R.id.yifu_login_user_phone_edittext, phone);
        type(login, R.id.yifu_login_user_pwd_edittext, password);
        click(login, R.id.yifu_login_login_btn);
    }

    @Test
    public void phoneLoginSavesUserSetsAliasAndCloses() {
        YFLoginActivity login = login();
        logIn(login, "13800000001", "123456");
        waitFor(login::isFinishing);
        // Lets the work that runs after login settle before preferences are read.
        settle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(pf().readIsLogin());
        assertEquals("1", pf().readUserId());
        assertEquals("小明", pf().readUserNickName());
        assertEquals("13800000001", pf().readUserName());
        // After a successful login the saved password is empty; only the user's details are kept.
        assertEquals("", pf().readPassWord());
        assertTrue(pf().readQrCode().contains("qrcode_1"));
        assertTrue(pf().hasBind());
        // 小明 has a city: no city picker.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void userWithoutCityPicksOneAfterLogin() {
        YFLoginActivity login = login();
        logIn(login, "13800000002", "654321");
        waitFor(login::isFinishing);
        IndexSelectCityss picker = follow(IndexSelectCityss.class);
        ListView list = picker.findViewById(R.id.select_city_list);
        waitCount(list, 4);
        clickRow(list, 1); // 合肥
        waitFor(picker::isFinishing);
        assertEquals("1", server.store().userByPhone("13800000002").getString("city_id"));
        assertEquals("1", pf().readCity_id());
        assertEquals("合肥", pf().readCityNmae());
    }

    /**
     * The first two refusals are checked on the device with no request: a five-character password
     * and a ten-digit phone. That is why they are read at once. The wrong password and the
     * unregistered phone come back from the server, so those tests wait for the toast.
     */
    @Test
    public void loginRefusalsAndScreenChecks() {
        YFLoginActivity login = login();
        logIn(login, "13800000001", "12345");
        assertEquals("密码不能小于六位数!", toast());
        logIn(login, "1380000000", "123456");
        assertEquals("请正确输入手机号", error(login, R.id.yifu_login_user_phone_edittext));
        logIn(login, "13800000001", "654321");
        waitToast("密码错误");
        logIn(login, "13911112222", "123456");
        waitToast("该手机号未注册");
        assertFalse(login.isFinishing());
        assertFalse(pf().readIsLogin());
    }

    @Test
    public void qqLoginOfABoundIdLogsIn() {
        YFLoginActivity login = login();
        click(login, R.id.yifu_login_qq);
        waitFor(login::isFinishing);
        assertEquals("1", pf().readUserId());
    }

    @Test
    public void unknownWeChatIdIsBoundToANewPhoneThenLogsIn() {
        YFLoginActivity login = login();
        click(login, R.id.yifu_login_weichat);
        BindLoginActivity bind = follow(BindLoginActivity.class);
        assertTrue(ShadowToast.showedToast("weixin_openid_0001"));
        Intent i = bind.getIntent();
        // WeChat logins carry type "3"; the server keeps the bound id under the same key in
        // th_ids.
        assertEquals("3", i.getStringExtra(YFLoginActivity.OTHER_TYPE));
        assertEquals("weixin_openid_0001", i.getStringExtra(YFLoginActivity.OPEN_ID));

        assertEquals("绑定手机号", text(bind, R.id.yifu_registered_title));
        type(bind, R.id.yifu_registered_user_phone_edittext, "13912345678");
        String code = sendCode(bind, R.id.registered_get_code_btn, "13912345678");
        type(bind, R.id.yifu_registered_code_edittext, code);
        type(bind, R.id.yifu_registered_user_pwd_edittext1, "abcdef");
        type(bind, R.id.yifu_registered_user_pwd_edittext2, "abcdef");
        click(bind, R.id.yifu_registered_registered_btn);
        waitFor(bind::isFinishing);
        JSONObject bound = server.store().userByPhone("13912345678");
        assertEquals("weixin_openid_0001", bound.getJSONObject("th_ids").getString("3"));

        // Delivering the bind screen's result back to the login screen makes it finish, logged in
        // as the newly bound user.
        back(login, bind);
        waitFor(login::isFinishing);
        assertEquals(bound.getString("u_id"), pf().readUserId());
        // The same id now logs in directly.
        YFLoginActivity again = start(YFLoginActivity.class);
        click(again, R.id.yifu_login_weichat);
        waitFor(again::isFinishing);
    }
}

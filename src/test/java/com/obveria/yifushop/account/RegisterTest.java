/*
 * Robolectric tests drive the registration screen the way a user would: typing into its fields,
 * asking the server replacement for a code, picking a city and tapping register. They then check
 * what the server's store and the user preferences hold. The first test starts on the login
 * screen, registers, and returns, and shows that the login screen then finishes logged in as the
 * new user. The second test submits one bad value at a time, in the order the screen checks them,
 * and shows that no rejected submission creates a user.
 */
package com.obveria.yifushop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.IndexSelectCitys;
import com.obveria.yifushop.activity.RegisteredActivity;
import com.obveria.yifushop.activity.YFLoginActivity;

import java.time.Duration;

import org.junit.Test;

public class RegisterTest extends AccountTestBase {

    /**
     * Each call fills all five fields before tapping register. A test can therefore change one
     * value per submission while the others stay valid, and an empty referrer is typed as blank.
     */
    private void fill(RegisteredActivity reg, String phone, String code, String p1, String p2, String referrer) {
        type(reg, R.id.yifu_registered_user_phone_edittext, phone);
        type(reg, R.id.yifu_registered_code_edittext, code);
        type(reg, R.id.yifu_registered_user_pwd_edittext1, p1);
        type(reg, R.id.yifu_registered_user_pwd_edittext2, p2);
        type(reg, R.id.yifu_registered_user_tuijianren_edittext, referrer);
        click(reg, R.id.yifu_registered_registered_btn);
    }

    @Test
    public void registerWithCityThenLoginLogsInByItself() {
        YFLoginActivity login = start(YFLoginActivity.class);
        click(login, R.id.yifu_login_registered);
        RegisteredActivity reg = follow(RegisteredActivity.class);

        type(reg, R.id.yifu_registered_user_phone_edittext, "13700001111");
        String code = sendCode(reg, R.id.registered_get_code_btn, "13700001111");
        Button codeBtn = reg.findViewById(R.id.registered_get_code_btn);
        // Once a code is sent, the button shows a 60-second countdown. Idling the main looper for
        // 61 seconds runs the countdown out, so the button is enabled again.
        assertEquals("60秒后重新获取", codeBtn.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codeBtn.isEnabled());

        click(reg, R.id.yifu_registered_user_city_edittext);
        IndexSelectCitys picker = follow(IndexSelectCitys.class);
        ListView list = picker.findViewById(R.id.select_city_list);
        waitCount(list, 4);
        clickRow(list, 3); // 芜湖
        assertTrue(picker.isFinishing());
        assertEquals("0", pf().readCity_id()); // nobody is logged in: nothing saved
        // Returns the picker's result to the registration screen, which then shows the chosen
        // city's name in its city field.
        back(reg, picker);
        assertEquals("芜湖", text(reg, R.id.yifu_registered_user_city_edittext));

        // Submits with the code the server actually sent. The form also carries the city picked
        // above, which the store records as city_id "2".
        fill(reg, "13700001111", code, "secret1", "secret1", "13800000001");
        waitFor(reg::isFinishing);
        JSONObject u = server.store().userByPhone("13700001111");
        assertEquals("secret1", u.getString("user_pass"));
        assertEquals("2", u.getString("city_id"));
        assertEquals("13800000001", u.getString("refer_tel"));

        // Hands the finished registration's result back to the login screen. The login screen then
        // logs in and finishes without further input.
        back(login, reg);
        waitFor(login::isFinishing);
        assertEquals(u.getString("u_id"), pf().readUserId());
        assertTrue(pf().readIsLogin());
        assertEquals("", pf().readPassWord()); // used for that login, not kept
    }

    @Test
    public void registerChecksInTheScreensOrder() {
        RegisteredActivity reg = start(RegisteredActivity.class);
        // A registered phone gets no code.
        type(reg, R.id.yifu_registered_user_phone_edittext, "13800000001");
        click(reg, R.id.registered_get_code_btn);
        waitToast("该手机号已注册");
        assertNull(server.store().lastCode("13800000001"));

        type(reg, R.id.yifu_registered_user_phone_edittext, "13700002222");
        String code = sendCode(reg, R.id.registered_get_code_btn, "13700002222");
        // The phone here has ten digits, so the toast appears before any field-level error.
        fill(reg, "1370000222", code, "secret1", "secret1", "");
        assertEquals("请输入正确的手机号", toast());
        fill(reg, "13700002222", "", "secret1", "secret1", "");
        assertEquals("验证码不能为空", error(reg, R.id.yifu_registered_code_edittext));
        fill(reg, "13700002222", code, "abc", "abc", "");
        assertEquals("密码不能小于六位数", error(reg, R.id.yifu_registered_user_pwd_edittext1));
        fill(reg, "13700002222", code, "secret1", "secret2", "");
        assertEquals("两次密码不一致", error(reg, R.id.yifu_registered_user_pwd_edittext1));
        fill(reg, "13700002222", code, "secret1", "secret1", "13700002222");
        assertEquals("注册手机号不能与推荐人一样", error(reg, R.id.yifu_registered_user_phone_edittext));
        // Chooses a six-digit code that is sure to differ from the one sent: if the real code is
        // 111111, the wrong one is 222222, otherwise it is 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";
        fill(reg, "13700002222", wrong, "secret1", "secret1", "");
        waitToast("验证码错误");
        assertNull(server.store().userByPhone("13700002222"));
        // The code registers only the phone it was sent to.
        fill(reg, "13700003333", code, "secret1", "secret1", "");
        // Gives the request time to complete, so the assertions below check a finished rejection
        // and not one still in flight.
        settle(300);
        assertNull(server.store().userByPhone("13700003333"));
        assertFalse(reg.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reg).getResultCode());
    }
}

/*
 * Exercises every way a password changes, checking the result against the password the test server
 * stores for each phone. These are the one-screen reset from login, the two-step reset through
 * UpdatePwdActivity, and the in-app change that needs the old password. Mismatched entries are
 * caught on the device, while wrong codes and wrong old passwords are refused by the server. A
 * refused attempt must leave the stored password unchanged.
 */
package com.obveria.yifushop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.EditMyPwdActivity;
import com.obveria.yifushop.activity.ForgetPasswordActivity;
import com.obveria.yifushop.activity.ForgetPwdActivity;
import com.obveria.yifushop.activity.UpdatePwdActivity;
import com.obveria.yifushop.activity.YFLoginActivity;

import org.junit.Test;

public class PasswordTest extends AccountTestBase {

    /**
     * Reads the server's stored password for the phone; the tests compare it as plain text.
     */
    private String password(String phone) {
        return server.store().userByPhone(phone).getString("user_pass");
    }

    @Test
    public void forgotPasswordFromLoginSetsNewPassword() {
        YFLoginActivity login = start(YFLoginActivity.class);
        click(login, R.id.yifu_login_forget_password);
        ForgetPasswordActivity f = follow(ForgetPasswordActivity.class);
        type(f, R.id.yifu_forget_user_phone_edittext, "13800000001");
        String code = sendCode(f, R.id.forget_get_code_btn, "13800000001");
        type(f, R.id.yifu_forget_code_edittext, code);
        type(f, R.id.yifu_forget_user_pwd_edittext1, "newpass1");
        type(f, R.id.yifu_forget_user_pwd_edittext2, "newpass1");
        click(f, R.id.yifu_forget_commint_btn);
        waitFor(f::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("newpass1", password("13800000001"));
        // Logging in with the new password confirms the change took effect.
        signIn("13800000001", "newpass1");
    }

    @Test
    public void forgotPasswordChecksAndRefusals() {
        ForgetPasswordActivity f = start(ForgetPasswordActivity.class);
        type(f, R.id.yifu_forget_user_phone_edittext, "13911112222");
        click(f, R.id.forget_get_code_btn);
        waitToast("该手机号未注册");
        // An unregistered phone is refused before any code is issued, so none is recorded.
        assertNull(server.store().lastCode("13911112222"));

        type(f, R.id.yifu_forget_user_phone_edittext, "13800000002");
        String code = sendCode(f, R.id.forget_get_code_btn, "13800000002");
        type(f, R.id.yifu_forget_user_pwd_edittext1, "newpass1");
        type(f, R.id.yifu_forget_user_pwd_edittext2, "newpass2");
        type(f, R.id.yifu_forget_code_edittext, code);
        click(f, R.id.yifu_forget_commint_btn);
        // The mismatch is reported on the first password field, before the code is ever checked.
        assertEquals("两次密码不一致", error(f, R.id.yifu_forget_user_pwd_edittext1));
        type(f, R.id.yifu_forget_user_pwd_edittext2, "newpass1");
        // Appending "9" guarantees a wrong code; the password stays at its seeded "654321".
        type(f, R.id.yifu_forget_code_edittext, code + "9");
        click(f, R.id.yifu_forget_commint_btn);
        waitToast("验证码错误");
        assertEquals("654321", password("13800000002"));
        // The code resets only the phone it was sent to.
        type(f, R.id.yifu_forget_code_edittext, code);
        type(f, R.id.yifu_forget_user_phone_edittext, "13800000001");
        click(f, R.id.yifu_forget_commint_btn);
        // A right code sent for a different phone changes nothing, and the screen stays open.
        settle(300);
        assertEquals("123456", password("13800000001"));
        assertFalse(f.isFinishing());
    }

    @Test
    public void twoStepForgotPasswordThroughUpdatePwd() {
        // Nothing in the app starts ForgetPwdActivity; it is declared in the manifest.
        ForgetPwdActivity f = start(ForgetPwdActivity.class);
        type(f, R.id.forget_user_phone_edittext, "13800000002");
        String code = sendCode(f, R.id.forgetr_get_code_btn, "13800000002");
        // Types a code that is sure to be wrong: "111111" if the real code is "000000", otherwise
        // "000000".
        type(f, R.id.forgetr_code_edittext, "000000".equals(code) ? "111111" : "000000");
        click(f, R.id.forget_next_btn);
        UpdatePwdActivity u = follow(UpdatePwdActivity.class);
        type(u, R.id.update_pwd_edittext1, "another1");
        type(u, R.id.update_pwd_edittext2, "another1");
        click(u, R.id.update_btn);
        waitToast("验证码错误"); // the server checks the code with the new password
        assertEquals("654321", password("13800000002"));

        // The second pass starts a fresh screen and uses the real code, so it reaches the password
        // checks on UpdatePwdActivity.
        f = start(ForgetPwdActivity.class);
        type(f, R.id.forget_user_phone_edittext, "13800000002");
        type(f, R.id.forgetr_code_edittext, code);
        click(f, R.id.forget_next_btn);
        u = follow(UpdatePwdActivity.class);

        type(u, R.id.update_pwd_edittext1, "another1");
        type(u, R.id.update_pwd_edittext2, "another2");
        click(u, R.id.update_btn);
        assertEquals("两次输入的密码不一样", toast());
        type(u, R.id.update_pwd_edittext2, "another1");
        click(u, R.id.update_btn);
        waitFor(u::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("another1", password("13800000002"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        signIn("13800000001", "123456");
        EditMyPwdActivity e = start(EditMyPwdActivity.class);
        type(e, R.id.edit_old_pwd_edittext, "123456");
        type(e, R.id.edit_new_pwd1, "changed1");
        type(e, R.id.edit_new_pwd2, "changed2");
        click(e, R.id.edit_btn);
        // The mismatch appears as an error on the second new-password field.
        assertEquals("两次输入密码不一致", error(e, R.id.edit_new_pwd2));

        type(e, R.id.edit_old_pwd_edittext, "wrong99");
        type(e, R.id.edit_new_pwd2, "changed1");
        click(e, R.id.edit_btn);
        // A wrong old password shows nothing that is asserted; after the wait, the screen being
        // open and the password unchanged prove the refusal.
        settle(500);
        assertFalse(e.isFinishing());
        assertEquals("123456", password("13800000001"));

        type(e, R.id.edit_old_pwd_edittext, "123456");
        click(e, R.id.edit_btn);
        waitFor(e::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("changed1", password("13800000001"));
    }
}

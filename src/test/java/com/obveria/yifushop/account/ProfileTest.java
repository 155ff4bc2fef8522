/*
 * Exercises the profile screen for the first seeded user: changing the nickname, binding a phone
 * or email with a verification code, uploading an avatar, showing the QR code, and logging out.
 * Edits are made on child screens and checked twice, in the server's user record and on the
 * profile screen once it has been paused and resumed. A code binds only the phone or address it
 * was sent to, and points are awarded only on the first phone bind. The avatar flow feeds pick,
 * camera and crop results straight into the activity.
 */
package com.obveria.yifushop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.EmailActivity;
import com.obveria.yifushop.activity.MyInformationActivity;
import com.obveria.yifushop.activity.NameActivity;
import com.obveria.yifushop.activity.PhoneActivity;
import com.obveria.yifushop.activity.QrCodeActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.fragment.TabMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

public class ProfileTest extends AccountTestBase {

    /**
     * Kept so resume() can drive the same profile instance through its lifecycle.
     */
    private ActivityController<MyInformationActivity> profile;

    /** The profile screen as the user reaches it: log in, the 我的 tab, the avatar. */
    private MyInformationActivity openProfile() {
        signIn("13800000001", "123456");
        TabMainActivity tab = start(TabMainActivity.class);
        ((ViewGroup) tab.findViewById(R.id.tabmain_indicator)).getChildAt(4).performClick();
        // Waits until the tab has stored the user's phone in preferences, so the profile opened
        // next has the user's data.
        waitFor(() -> "13800000001".equals(pf().readUserPhone()));
        click(tab, R.id.my_top_user_pic);
        // Built from the intent the avatar click started, so the test holds its controller and not
        // only the activity.
        profile = Robolectric.buildActivity(MyInformationActivity.class, next(MyInformationActivity.class)).setup();
        return profile.get();
    }

    /**
     * Pausing and resuming is how the tests see the profile show values changed on child screens.
     */
    private void resume() {
        profile.pause().resume();
    }

    private JSONObject me() {
        return user("1");
    }

    @Test
    public void profileShowsTheUserAndChangesTheNickname() {
        MyInformationActivity p = openProfile();
        assertEquals("小明", text(p, R.id.my_information_name));
        assertEquals("13800000001", text(p, R.id.my_information_phone));
        // The vip id field shows the user id, "1".
        assertEquals("1", text(p, R.id.my_information_vipid));

        click(p, R.id.my_information_name);
        NameActivity n = follow(NameActivity.class);
        type(n, R.id.modify_name_et, "大明");
        click(n, R.id.modify_name_tv);
        waitFor(n::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("大明", me().getString("user_nickname"));
        resume();
        assertEquals("大明", text(p, R.id.my_information_name));
    }

    @Test
    public void bindingAPhoneWithItsCodeEarnsPointsOnlyTheFirstTime() {
        MyInformationActivity p = openProfile();
        click(p, R.id.my_information_phone_rv);
        PhoneActivity ph = follow(PhoneActivity.class);
        type(ph, R.id.modify_phone_et, "13800000002");
        click(ph, R.id.modify_phone_send_tv);
        // A phone already bound to another user is refused when a code is requested.
        waitToast("该手机号已被绑定");

        type(ph, R.id.modify_phone_et, "13900000009");
        String code = sendCode(ph, R.id.modify_phone_send_tv, "13900000009");
        click(ph, R.id.modify_phone_tv);
        // An empty code is rejected on the device with a field error.
        assertEquals("验证码不能为空", error(ph, R.id.modify_phone_yanzhengma_et));
        type(ph, R.id.modify_phone_yanzhengma_et, code + "1");
        click(ph, R.id.modify_phone_tv);
        waitToast("验证码错误");
        // The code binds only the number it was sent to.
        type(ph, R.id.modify_phone_yanzhengma_et, code);
        type(ph, R.id.modify_phone_et, "13900000007");
        click(ph, R.id.modify_phone_tv);
        settle(300);
        // Sending the right code with a different number leaves the stored phone unchanged.
        assertEquals("13800000001", me().getString("user_tel"));
        type(ph, R.id.modify_phone_et, "13900000009");
        click(ph, R.id.modify_phone_tv);
        waitFor(ph::isFinishing);
        assertEquals("绑定成功,获取积分", toast()); // code 350
        assertEquals("13900000009", me().getString("user_tel"));
        // The first bind raises the points to 1050; the second bind below leaves them at 1050.
        assertEquals("1050", me().getString("integral"));
        resume();
        assertEquals("13900000009", text(p, R.id.my_information_phone));

        click(p, R.id.my_information_phone);
        ph = follow(PhoneActivity.class);
        type(ph, R.id.modify_phone_et, "13900000008");
        type(ph, R.id.modify_phone_yanzhengma_et, sendCode(ph, R.id.modify_phone_send_tv, "13900000008"));
        click(ph, R.id.modify_phone_tv);
        waitFor(ph::isFinishing);
        assertEquals("绑定成功", toast()); // code 200
        assertEquals("1050", me().getString("integral"));
    }

    @Test
    public void bindingAnEmailNeedsItsCode() {
        MyInformationActivity p = openProfile();
        click(p, R.id.my_information_email_rv);
        EmailActivity e = follow(EmailActivity.class);
        type(e, R.id.modify_email_et, "ming@example.com");
        String code = sendCode(e, R.id.modify_email_send_tv, "ming@example.com");
        type(e, R.id.modify_email_yanzhengma_et, code + "1");
        click(e, R.id.modify_email_tv);
        waitToast("验证码错误");
        // The code binds only the address it was sent to.
        type(e, R.id.modify_email_yanzhengma_et, code);
        type(e, R.id.modify_email_et, "hong@example.com");
        click(e, R.id.modify_email_tv);
        settle(300);
        // The email stays empty after a code sent to another address.
        assertEquals("", me().getString("user_email"));
        type(e, R.id.modify_email_et, "ming@example.com");
        click(e, R.id.modify_email_tv);
        waitFor(e::isFinishing);
        assertEquals("绑定成功,获取积分", toast());
        assertEquals("ming@example.com", me().getString("user_email"));
        resume();
        assertEquals("ming@example.com", text(p, R.id.my_information_email));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        signIn("13800000001", "123456");
        MyInformationActivity p = start(MyInformationActivity.class);
        click(p, R.id.my_information_pic_rv);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a gallery image with content id 7; the activity answers by starting the crop
        // action.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));

        assertEquals("com.android.camera.action.CROP", shadowOf(p).getNextStartedActivity().getAction());

        // A camera that answers with the photo's address.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(p, R.id.my_information_pic_rv);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.takePhotoBtn).performClick();
        Intent camera = shadowOf(p).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8")));
        Intent crop = shadowOf(p).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop writes to the output address the app chose. The test writes a 100x100 JPEG
        // there so the upload has a file to send.
        Uri out = crop.getParcelableExtra("output");
        try (FileOutputStream o = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The crop returns no data; the upload works from the output file.
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, null);
        waitToast("头像上传成功");
        assertTrue(me().getString("user_pic").length() > 0);
        // The saved image address ends with the path the server stored.
        assertTrue(pf().readUserImg().endsWith(me().getString("user_pic")));
    }

    @Test
    public void qrCodeShowsTheUsersCode() {
        signIn("13800000001", "123456");
        MyInformationActivity p = start(MyInformationActivity.class);
        click(p, R.id.my_information_erweima_rv);
        QrCodeActivity q = follow(QrCodeActivity.class);
        ImageView img = q.findViewById(R.id.qr_code_img);
        assertEquals(server.url("/img/qrcode_1.png"), pf().readQrCode());
        waitFor(() -> img.getDrawable() != null); // loaded from that address
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        signIn("13800000001", "123456");
        MyInformationActivity p = start(MyInformationActivity.class);
        settle(100);
        // Bound before logout, unbound after it.
        assertTrue(pf().hasBind());
        click(p, R.id.my_information_tuilogin);
        confirm();
        settle(100);
        assertFalse(pf().readIsLogin());
        assertEquals("0", pf().readUserId());
        assertFalse(pf().hasBind());
        next(YFLoginActivity.class);
        assertTrue(p.isFinishing());
    }
}

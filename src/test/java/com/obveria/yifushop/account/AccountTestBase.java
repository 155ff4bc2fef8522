package com.obveria.yifushop.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.yifushop.ShopTestBase;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.app.UserPF;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Small helpers of the account tests: fill, click, follow the screen a screen starts. */
abstract class AccountTestBase extends ShopTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static UserPF pf() {
        return ShopApplication.UserPF;
    }

    /** The next screen the activity started, which must be of the given class. */
    static Intent next(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts the next screen the activity started, as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    /** Hands the closed child's result back to the screen that started it with this intent. */
    static void back(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    JSONObject user(String phone) {
        return server.store().userByPhone(phone);
    }

    /** Clicks the send-code button and waits until the server has sent a code to the target. */
    String sendCode(Activity a, int button, String target) {
        click(a, button);
        waitFor(() -> server.store().lastCode(target) != null && !a.findViewById(button).isEnabled());
        return server.store().lastCode(target);
    }
}

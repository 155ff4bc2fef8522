package com.obveria.yifushop.account;

import android.app.Activity;
import android.widget.EditText;

import com.obveria.yifushop.ShopTestBase;

/** Helpers of the account tests: field errors and verification codes. */
abstract class AccountTestBase extends ShopTestBase {

    static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Clicks the send-code button and waits until the server has sent a code to the target. */
    String sendCode(Activity a, int button, String target) {
        click(a, button);
        waitFor(() -> server.store().lastCode(target) != null && !a.findViewById(button).isEnabled());
        return server.store().lastCode(target);
    }
}

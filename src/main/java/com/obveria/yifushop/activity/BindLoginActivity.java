package com.obveria.yifushop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obveria.yifushop.R;

/**
 * 第三方账号绑定: the first QQ / 微博 / 微信 login registers a phone account through the register
 * form, carrying the platform (OTHER_TYPE) and its id (OPEN_ID) as reg_type and th_id. On success
 * the phone and password are stored and RESULT_OK lets the login screen log in with them.
 */
public class BindLoginActivity extends RegisteredActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.yifu_registered_title)).setText("绑定手机号");
        reg_type = getIntent().getStringExtra(YFLoginActivity.OTHER_TYPE);
        th_id = getIntent().getStringExtra(YFLoginActivity.OPEN_ID);
    }
}

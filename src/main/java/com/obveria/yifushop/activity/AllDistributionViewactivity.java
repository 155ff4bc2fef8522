package com.obveria.yifushop.activity;

import android.os.Bundle;

import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseWebActivity;

/**
 * 全民配送: the distribution page in a WebView, for the current user.
 */
public class AllDistributionViewactivity extends BaseWebActivity {

    public static final String WEB_TITLE = "全民配送";
    public static final String WEB_URL = "https://shop.example/phone_web/yy_psy/yp_psy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindExit();
        setHeadName(WEB_TITLE);
        loadUrl(WEB_URL + "?u_id=" + ShopApplication.UserPF.readUserId());
    }

    @Override
    protected void OnLoadFinish() {
        goneProgress();
    }
}

package com.obveria.yifushop.activity;

import android.os.Bundle;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseWebActivity;

/**
 * 亿父店铺: the logged-in user's store page in a WebView; its address comes from the key table.
 */
public class MyStoreWebActivity extends BaseWebActivity {

    public static final String WEB_TITLE = "亿父店铺";
    /** The store page's key in the server's key table. */
    public static final String WEB_URL = "my_store";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindExit();
        setHeadName(WEB_TITLE);
        postUrl(WEB_URL, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                loadUrl(url + "?u_id=" + ShopApplication.UserPF.readUserId());
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                ToastUtil.Show(MyStoreWebActivity.this, e);
            }
        });
    }

    @Override
    protected void OnLoadFinish() {
        goneProgress();
    }
}

package com.obveria.yifushop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.yifushop.R;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;

/**
 * 全民配送: the distribution page in a WebView, for the current user.
 */
public class AllDistributionViewactivity extends BaseActivity {

    public static final String WEB_TITLE = "全民配送";
    public static final String WEB_URL = "https://shop.example/phone_web/yy_psy/yp_psy";
    private WebView activity_webview;
    private ProgressBar activity_webview_progress;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        bindExit();
        setHeadName(WEB_TITLE);
        activity_webview = (WebView) findViewById(R.id.activity_webview);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
        WebSettings webSettings = activity_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        activity_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                activity_webview_progress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        activity_webview.loadUrl(WEB_URL + "?u_id=" + ShopApplication.UserPF.readUserId());
    }
}

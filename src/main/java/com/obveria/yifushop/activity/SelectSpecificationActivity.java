/*
 * Shows a web page in a full-screen translucent window and closes when the page calls
 * android_finish.finish() or when a touch reaches the activity without being handled. The address
 * is the url extra with the stored user id appended as a u_id parameter. It is built and loaded in
 * initView and again in onResume, so a first start loads it twice.
 */
package com.obveria.yifushop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveria.yifushop.R;
import com.obveria.yifushop.app.ShopApplication;

public class SelectSpecificationActivity extends Activity{
    private Context context = this;
    private String url;//目前不用
    private WebSettings webSettings;
    private WebView webView;

    /**
     * Address the WebView loads; it is rebuilt on each resume.
     */
    private String WEB_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_specification);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        initView();

    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initView(){

        webView=(WebView) findViewById(R.id.webView);
        webSettings = webView.getSettings();
        // The extra must already carry a query string, since the id is appended with "&"; a
        // missing extra gives a string that starts with "null".
        WEB_URL = getIntent().getStringExtra("url")
                +"&u_id="+ ShopApplication.UserPF.readUserId();

        webView.loadUrl(WEB_URL);
        // An object added here is visible to pages loaded afterwards, such as the reload in
        // onResume.
        webView.addJavascriptInterface(new androidinterface(), "android_finish");
        webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 50*1024*1024 = 52,428,800 bytes allowed for the application cache.
        webSettings.setAppCacheMaxSize(50*1024*1024);
        // getDir creates this private directory if it does not exist.
        String appCachePath = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setSupportZoom(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebChromeClient(new WebChromeClient());
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Reads the user id again, so an id stored while the activity was paused goes into the
        // reloaded address.
        WEB_URL = getIntent().getStringExtra("url")
                +"&u_id="+ ShopApplication.UserPF.readUserId();
        Log.d("SelectSpecificationActi",WEB_URL+" ");
        webView.loadUrl(WEB_URL);
    }

    class androidinterface {
        @JavascriptInterface
        public void finish() {
            // Runs when the page's script calls android_finish.finish(), closing this activity.
            SelectSpecificationActivity.this.finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only by touches that no view consumed, and any such touch closes the activity.
        this.finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity ends.
        webView.destroy();
    }

    //Web监听
    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On a load error, the bundled error page replaces the failed page and the error
            // details are logged.
            view.loadUrl("file:///android_asset/error.html");
            Log.e("zlx", "customwebActivity的url错误==errorCode="+errorCode+" \ndescription="+description+" \nfailingUrl="+failingUrl);
        }
    }
}

/*
 * Shows a web page in a WebView, loading WEB_URL with the stored user id as the u_id query value,
 * and lets that page start a payment through a JavaScript bridge named "android". The bridge acts
 * only while appPageShown is true, and the WebClient recomputes that flag from isAppPage at every
 * page start and finish. A bridge call posts the order through AppAction and hands the response
 * body to a payment screen started for a result. When that screen reports "success", the user's
 * figures are fetched again and stored, FourInfoActivity opens and this screen finishes.
 * JavaScript is switched off in onStop and back on in onResume.
 */
package com.obveria.yifushop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.FourInfoEntity;

public class YyWebViewactivity extends BaseActivity {

    private static final int REQUEST_CODE_PAYMENT = 1;

    public static final String URL = "URL";
    private String url;
    public static final String WEB_TITLE = "摇一摇";
    public static final String WEB_URL = "https://shop.example/phone_web/yy_yao/y_yao";
    private String amount;
    private WebView activity_webview;
    private ProgressBar activity_webview_progress;
    private WebSettings webSettings;
    private Context context = this;
    private String saleprice;
    /**
     * Written by the WebClient callbacks on the UI thread and read by the bridge method, which
     * WebView calls on a separate thread, so it is volatile. It starts false, so bridge calls made
     * before the first page event are ignored.
     */
    private volatile boolean appPageShown = false;

    private boolean isAppPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(WEB_URL);
        return page.getScheme() != null && page.getHost() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initInfo uses the views that
        // initView finds.
        setContentView(R.layout.activity_webview);
        initView();
        initInfo();
    }

    private void initView() {
        activity_webview = (WebView) findViewById(R.id.activity_webview);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
    }

    @SuppressLint("JavascriptInterface")
    private void initInfo() {
        bindExit();

        url = WEB_URL + "?u_id=" + ShopApplication.UserPF.readUserId();
        Log.d("YyWebViewactivity+url", url + " ");
        // The page can read the user id from u_id, and zhifucard receives a u_id back from the
        // page as one of its arguments.
        activity_webview.loadUrl(WEB_URL + "?u_id=" + ShopApplication.UserPF.readUserId());
         setHeadName(WEB_TITLE);
        webSettings = activity_webview.getSettings();
        activity_webview.setWebViewClient(new WebClient());
        // The progress bar is hidden here and again in onPageFinished, so nothing in this class
        // ever shows it.
        activity_webview_progress.setVisibility(View.GONE);
        webSettings.setJavaScriptEnabled(true);
        // The page's JavaScript reaches androidinterface as the global object "android"; zhifucard
        // returns early unless appPageShown is true.
        activity_webview.addJavascriptInterface(new androidinterface(), "android");


    }


    /**
     * With page history, back steps back a page and the key is consumed; otherwise it goes on to
     * super, which closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {
            activity_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * A null body shows an error dialog. Otherwise the charge data goes to an activity named by
     * the app's own package plus ".wxapi.WXPayEntryActivity", started with REQUEST_CODE_PAYMENT so
     * that onActivityResult can recognise its answer.
     */
    private void ping(String data) {
        if (data == null) {
            showMsg("请求出错");
        } else {
            Intent intent = new Intent();
            String packageName = getPackageName();
            ComponentName componentName = new ComponentName(packageName,packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }

    /**
     * A null or empty message becomes "". The OK button has no listener, so pressing it only
     * dismisses the dialog.
     */
    public void showMsg(String msg) {
        if (msg == null || msg.length() == 0) msg = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Acts only on REQUEST_CODE_PAYMENT returning RESULT_OK. It reads pay_result: "success" starts
     * the refresh below, "cancel" and "fail" show messages from string resources, and any other
     * value shows nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");

                if ("success".equals(result)) {
                    // 更新用户信息
                    AppAction.getInstance().postUserFourInfo(this, ShopApplication.UserPF.readUserId(), new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            FourInfoEntity fourEntity = FastJsonUtils.parseObject(baseJson.getObj(), FourInfoEntity.class);
                            ShopApplication.UserPF.saveBalance(fourEntity.getMy_money());
                            ShopApplication.UserPF.saveUserPayPoint(fourEntity.getIntegral());
                            ShopApplication.UserPF.saveGoodsNum(fourEntity.getGoods_num());
                            ShopApplication.UserPF.saveShopNum(fourEntity.getShop_num());
                            Intent intent = new Intent();
                            intent.setClass(context,FourInfoActivity.class);
                            intent.putExtra("saleprice",saleprice);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");

                String cancel = getResources().getString(R.string.pay_cancel);
                String fail = getResources().getString(R.string.pay_fail);

                if ("cancel".equals(result)) {
                    showMsg(cancel);
                } else if ("fail".equals(result)) {
                    showMsg(fail);
                }
            }
        }
    }


    class androidinterface {
        /**
         * Called by page JavaScript; the four arguments are passed unchanged to postzZhifuYy. For
         * example, a call made while the error asset page is showing returns here without sending
         * any request.
         */
        @JavascriptInterface
        public void zhifucard(String pay_type, String u_id, String sale_price, String all_price) {
            if (!appPageShown) {
                return;
            }
            // all_price is kept here, not sale_price, and onActivityResult later forwards it to
            // FourInfoActivity.
            saleprice = all_price;

            AppAction.getInstance().postzZhifuYy(context, pay_type, u_id, sale_price, all_price, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    // amount is read out of obj, and the whole obj string is then passed to ping
                    // as the charge data.
                    amount = FastJsonUtils.getStr(baseJson.getObj(),"amount");
                    ping(baseJson.getObj());
                }
            });
        }

    }


    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Both onPageStarted and onPageFinished recompute the flag, so after a redirect or a
            // link to another host it follows the page that is actually current.
            appPageShown = isAppPage(url);
            super.onPageFinished(view, url);
            activity_webview_progress.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            appPageShown = isAppPage(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with a bundled asset page. Its file scheme makes isAppPage
            // false, so the bridge stays inactive while that page is shown.
            view.loadUrl("file:///android_asset/error.html");
            Log.e("zlx", "customwebActivity的url错误==errorCode="+errorCode+" \ndescription="+description+" \nfailingUrl="+failingUrl);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // JavaScript stays off while the screen is not visible. onResume turns it back on, which
        // repeats the setting already made in initInfo on first launch.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }
}

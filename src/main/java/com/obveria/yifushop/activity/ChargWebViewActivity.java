/*
 * Shows the recharge-center web page for the current user and turns a recharge chosen there into a
 * payment. The page's script calls zhifucard, which posts the order through AppAction. The reply's
 * object is treated as the charge and handed to ping, which starts the payment activity in this
 * app's wxapi package and waits for its result. onActivityResult matches REQUEST_CODE_PAYMENT. On
 * "success" it refreshes the user's balance, points and counts, then opens FourInfoActivity with
 * the amount kept in saleprice; "cancel" and "fail" show a message. Back first walks the WebView's
 * history.
 */
package com.obveria.yifushop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

/**
 * 充值中心webview
 */
public class ChargWebViewActivity extends BaseActivity {

    private Context context = this;
    private WebView activity_webview;
    private ProgressBar activity_webview_progress;
    private WebSettings webSettings;

    /**
     * saleprice is written by zhifucard and read later in the payment-success callback, linking
     * the page's request to the result screen.
     */
    private String url, saleprice;
    /**
     * Filled from the amount field of the order reply.
     */
    private String amount;//充值金额
    public static final String WEB_URL = "https://www.shop.example";

    public static final String URL = "URL";

    public static final String WEB_TITLE = "充值中心";
    /**
     * Must match the check in onActivityResult, otherwise payment results are not handled.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;//ping++调用SDK的请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The page is requested with the current user id appended as u_id, and the same address is
        // logged.
        activity_webview.loadUrl(WEB_URL + "?u_id=" + ShopApplication.UserPF.readUserId());
        Log.d("123456", WEB_URL + "?u_id=" + ShopApplication.UserPF.readUserId());
        setHeadName("充值中心");

        webSettings = activity_webview.getSettings();
        activity_webview.setWebViewClient(new WebClient()); // 设置Web视图
        // The bar is hidden straight away, so no loading indicator is shown for this page.
        activity_webview_progress.setVisibility(View.GONE);
        webSettings.setJavaScriptEnabled(true); // 支持JS
        // Only methods marked @JavascriptInterface on androidinterface are reachable from the page
        // through the name android.
        activity_webview.addJavascriptInterface(new androidinterface(), "android");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history while there is any; only at the first page does the
        // default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {
            activity_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调用Ping++ SDK完成付款
     *
     * @param data 服务端生成的charge对象
     */
    private void ping(String data) {
        // A null charge from the order reply shows an error dialog instead of starting a payment.
        if (data == null) {
            showMsg("请求出错");
        } else {
            Intent intent = new Intent();
            String packageName = getPackageName();
            // The target class name is built from this app's package, so a WXPayEntryActivity must
            // exist under packageName.wxapi; the charge JSON goes in under the Ping++ charge extra
            // key.
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }

    public void showMsg(String msg) {
        // A null message is replaced by an empty string, so the dialog still opens, just with
        // blank text.
        if (msg == null || msg.length() == 0) {
            msg = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK results are read, and the outcome is taken from the pay_result
            // string.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    // On success the user's summary is fetched again asynchronously; its reply
                    // updates the stored balance, points, goods count and shop count before the
                    // result screen opens and this screen closes.
                    AppAction.getInstance().postUserFourInfo(context, ShopApplication.UserPF.readUserId(), new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            FourInfoEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), FourInfoEntity.class);
                            ShopApplication.UserPF.saveBalance(entity.getMy_money());
                            ShopApplication.UserPF.saveUserPayPoint(entity.getIntegral());
                            ShopApplication.UserPF.saveGoodsNum(entity.getGoods_num());
                            ShopApplication.UserPF.saveShopNum(entity.getShop_num());
                            Intent intent  = new Intent();
                            intent.setClass(context,FourInfoActivity.class);
                            intent.putExtra("saleprice",saleprice);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息

                String canceldText = getResources().getString(R.string.pay_cancel);
                String failText = getResources().getString(R.string.pay_fail);

                // Only cancel and fail produce a message here; any other result shows nothing at
                // this step.
                if ("cancel".equals(result)) {
                    showMsg(canceldText);
                } else if ("fail".equals(result)) {
                    showMsg(failText);
                }
            }
        }
    }



    /**
     * WebViewClient就是帮助WebView处理各种通知与请求事件
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading bar after each finished page.
            activity_webview_progress.setVisibility(View.GONE);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A failed load is replaced by the bundled error.html, and the error code, description
            // and URL are logged.
            view.loadUrl("file:///android_asset/error.html");
            Log.e("zlx", "customwebActivity的url错误==" + "errorCode=" + errorCode
                    + " \ndescription=" + description
                    + " \nfailingUrl=" + failingUrl);
        }
    }

    class androidinterface {

        /**
         * 充值，充值中心调用
         * @param pay_type
         * @param u_id
         * @param sale_price
         * @param all_price
         */
        @JavascriptInterface
        public void zhifucard(String pay_type, String u_id, String sale_price, String all_price) {
            // all_price is stored before the request goes out because the payment outcome arrives
            // in a later callback that needs it for the result screen.
            saleprice = all_price;
            AppAction.getInstance().postZhiFu(context, pay_type, u_id, sale_price, all_price, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

                    // The reply's object is used twice: its amount field is stored, and the whole
                    // object is passed to ping as the charge.
                    amount = FastJsonUtils.getStr(baseJson.getObj(), "amount");
                    ping(baseJson.getObj());
                }
            });
        }

    }

}

/*
 * Shows the shopping-cart web page for the current user in a WebView and connects the page's
 * script to native screens. onCreate builds the view, configures the WebView (cache, JavaScript,
 * alert dialogs, console logging, error page) and loads the cart URL, which is the base address
 * plus the user id read from ShopApplication.UserPF. onResume loads that URL again with a freshly
 * read id. The page calls back through the object registered as "android", whose methods open
 * order submission, login or goods details, or close this screen. WebClient hides the progress bar
 * when a page finishes and swaps in a bundled error page when loading fails.
 */
package com.obveria.yifushop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.yifushop.R;
import com.obveria.yifushop.app.AppManager;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;

/**
 * 购物车webview
 *
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so the anonymous and inner classes below can reach the activity as a Context for
     * dialogs, toasts and intents.
     */
    private Context context = this;

    private WebView activity_webview;
    private ProgressBar activity_webview_progress;
    private WebSettings webSettings;
    private ImageView back;
    private View view;

    private String url = "https://www.shop.example/action/ac_order/shopping_cart";
    /**
     * WEB_URL and URL are built when the object is constructed, so they carry the user id stored
     * at that moment; URL is rebuilt in onCreate and onResume to pick up a newer id.
     */
    private String WEB_URL = url +"?u_id="+ShopApplication.UserPF.readUserId();
    private String URL = url +"?u_id="+ShopApplication.UserPF.readUserId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cart);
        initView();
        initInfo();
        initLis();
        // This runs after initInfo has already loaded the page, so the rebuilt value first takes
        // effect in onResume.
        URL = url +"?u_id="+ShopApplication.UserPF.readUserId();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//默认隐藏软键盘，弹出时调整布局大小

    }

    /**
     * Android calls this after onCreate on first display too, so the page is requested a second
     * time then; on later returns, such as coming back from the login screen, it reloads the cart
     * with whatever user id is stored now.
     */
    public void onResume() {
        super.onResume();
        if(activity_webview != null){
            URL = url +"?u_id="+ShopApplication.UserPF.readUserId();
            activity_webview.loadUrl(URL);
        }
    }

    public void initView() {
        activity_webview = (WebView) findViewById(R.id.activity_webview);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the CartActivity instance that AppManager has registered, and the key still
        // goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Activity activity = AppManager.getAppManager().getActivity(CartActivity.class);
            activity.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initInfo() {

        webSettings = activity_webview.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);

        // 50 × 1024 × 1024 gives 52,428,800 bytes as the upper bound for the application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 50);  //设置缓冲大小，我设的是50M

        // The cache sits in the app's private directory named "cache", which getDir creates if it
        // does not yet exist.
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);

        webSettings.setSupportZoom(false);    //是否应该支持使用其屏幕缩放控件和手势缩放
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);   //支持自动加载图片
        webSettings.setBuiltInZoomControls(false);       //设置是否显示出缩放工具的内置缩放机制
        activity_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        activity_webview.setWebViewClient(new WebClient()); // 设置Web视图
        // Page alerts become native dialogs, and page console output is routed to the log.
        activity_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(CartActivity.this.context);
                localBuilder.setMessage(message)
                        .setNeutralButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface paramDialogInterface,
                                                        int paramInt) {
                                        paramDialogInterface.dismiss();
                                    }
                                }).show();
                // Cancelling at once lets the page's script continue without waiting; the native
                // dialog stays up until the user taps its button.
                result.cancel(); // 取消
                return true; // return true, 不使用默认处理, false 使用默认处理
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                // Confirm boxes keep the default WebView handling.
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("zlx", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "    //出现消息的行号
                        + cm.sourceId());      //来源页面
                // Returning true marks the console message as handled, so this log line is the
                // only record of it.
                return true;
            }
        });

        // Exposes androidinterface to the page as the global object android; only its methods
        // marked @JavascriptInterface can be called from script.
        activity_webview.addJavascriptInterface(new androidinterface(), "android");

        activity_webview.loadUrl(URL);        //加载URL
    }

    protected void initLis() {
    }

    /**
     * 网络请求获取requrl
     *
     * @param msg
     * @param lis
     */
    public void postUrl(String msg, OnGetRequestUrl lis) {
        // Delegates to BaseAction with the HTTP data form and a null argument; the resolved
        // request URL comes back through lis.
        BaseAction.getInstance().getRequestUrl(context, msg, DataFormType.HTTP, null, lis);
    }

    public void goneProgress() {
        // Called from WebClient.onPageFinished once a page has loaded.
        activity_webview_progress.setVisibility(View.GONE);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the head's left image is handled, and it closes the cart.
        switch (v.getId()) {
            // 关闭按钮
            case R.id.window_head_left_image:
                finish();
                break;
        }
    }

    /**
     * Its methods are invoked by the cart page's script, not by Android code, and every value
     * arrives as a string.
     */
    class androidinterface {


        /**
         * fragment_cart中h5端购物车去结算调用此方法
         *
         */
        @JavascriptInterface
        public void openSubmitOrder(String all_money, String yunfei,
                                    String message_url, String pc_category_id,
                                    String goods_num,
                                    String data,
                                    String percent,
                                    String micro_time,
                                    String use,
                                    String type,
                                    String max_integral,
                                    String my_integral
                    ) {
            // Each value is written to standard output before being passed on.
            System.out.println("总金额:" + all_money);
            System.out.println("运费:" + yunfei);
            System.out.println("商品清单url:" + message_url);
            System.out.println("优惠券分类ID:" + pc_category_id);
            System.out.println("商品清单数量:" + goods_num);
            System.out.println("data:" + data);
            System.out.println("percent:" + percent);
            System.out.println("自定义时间:" + micro_time);
            System.out.println("是否使用积分:" + use);
            System.out.println("1:" + type);
            System.out.println("最大可以使用的积分数量"+max_integral);
            System.out.println("已有积分"+my_integral);


            // Some values are renamed on the way: all_money becomes total_money, yunfei becomes
            // freight_price, message_url becomes goods_list_message_url and goods_num becomes
            // goods_list_index, so SubmitOrderActivitys must read these keys.
            Intent intent = new Intent(CartActivity.this.context, SubmitOrderActivitys.class);
            intent.putExtra("total_money", all_money);//总金额，加运费
            intent.putExtra("freight_price", yunfei);//运费
            intent.putExtra("goods_list_message_url", message_url);
            intent.putExtra("goods_list_index", goods_num);//商品条数
            intent.putExtra("micro_time", micro_time);
            intent.putExtra("type", type);
            intent.putExtra("pc_category_id", pc_category_id);
            intent.putExtra("data", data);
            intent.putExtra("percent", percent);


            intent.putExtra("use", use);//是否使用积分
            intent.putExtra("max_integral", max_integral);
            intent.putExtra("my_integral", my_integral);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openLogin() {//fragment_cart中h5端未登录调用此方法
            // Opens the login screen and shows a toast asking the user to log in first; when the
            // user comes back, onResume reloads the cart with the id stored then.
            Intent intent = new Intent(CartActivity.this.context, YFLoginActivity.class);
            startActivity(intent);
            ToastUtil.Show(CartActivity.this.context, "请登录后操作");
        }

        /**
         * fragment_cart中h5端跳转到商品详情，调用此方法
         *
         * @param title
         * @param message_url
         * @param img
         */
        @JavascriptInterface
        public void openGoods(String title, String message_url, String img) {
            // The title is passed twice, under "title" and under "name", the second one for
            // sharing.
            Intent intentDetail = new Intent(CartActivity.this.context, GoodsDetailsWebActivity.class);
            intentDetail.putExtra("title", title);
            intentDetail.putExtra("message_url", message_url);
            intentDetail.putExtra("img", img);
            intentDetail.putExtra("name", title);//分享标题
            startActivity(intentDetail);
        }

        /**
         * fragment_cart去购物  fragment_like去购物调用此方法
         */
        @JavascriptInterface
        public void openFinish() {
            // Closes the whole cart screen, not just the page inside it.
            finish();
        }

    }

    /**
     * WebViewClient就是帮助WebView处理各种通知与请求事件
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading bar for every finished page, including the error page.
            goneProgress();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The bundled error.html replaces the failing page, and the error code, description
            // and failing URL are logged.
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.loadUrl("file:///android_asset/error.html");
            Log.e("zlx", "customwebActivity的url错误==" + "errorCode=" + errorCode
                    + " \ndescription=" + description
                    + " \nfailingUrl=" + failingUrl);
        }
    }


}

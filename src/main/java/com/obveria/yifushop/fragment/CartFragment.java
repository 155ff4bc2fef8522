/*
 * Turns a web cart page into native navigation. onCreateView looks up the views, then configures
 * the WebView and registers the bridge; onResume builds the cart address from the stored user id
 * and loads it. The page's script calls the bridge object, whose methods pack the page's strings
 * into Intent extras and start the order, login, goods-detail or home-tab screen. WebClient hides
 * the progress bar once a page finishes and replaces a failed page with a bundled error page.
 */
package com.obveria.yifushop.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.GoodsDetailsWebActivity;
import com.obveria.yifushop.activity.SubmitOrderActivitys;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseFragment;

/**
 * 购物车标签页: the h5 cart in a WebView, reloaded on every resume. The page calls back through
 * the "android" JavaScript interface, as in CartActivity.
 */
public class CartFragment extends BaseFragment {

    /**
     * Held in a static field, so one fragment object is reused for the life of the process, even
     * across activities.
     */
    private static CartFragment cartFragment = null;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static CartFragment getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each making a fragment.
        if (cartFragment == null) {
            synchronized (CartFragment.class) {
                if (cartFragment == null) {
                    cartFragment = new CartFragment();
                }
            }
        }
        return cartFragment;
    }

    /**
     * The host activity, captured in onCreateView; the alert dialog and every Intent the bridge
     * builds use it.
     */
    private Context context;
    private WebView activity_webview;
    private ProgressBar activity_webview_progress;

    /**
     * Base cart address; onResume appends the user id to it as the u_id query parameter.
     */
    private String url = "https://www.shop.example/action/ac_order/shopping_cart";
    /**
     * The last address loaded; it is rebuilt on each resume.
     */
    private String URL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, null);
        context = getActivity();
        // initView must run before initInfo, because initInfo configures the WebView that initView
        // looks up; swapping the two calls would leave activity_webview null.
        initView(view);
        initInfo(view);
        initLis(view);
        return view;
    }

    /**
     * TabMainActivity also calls this directly each time the cart tab is shown, so it reloads the
     * cart for the current user; before the view exists it does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity_webview != null) {
            // Example: with stored user id 42 the page loaded is the base address plus "?u_id=42".
            // The id is read again on every resume, so a login or logout between visits changes
            // which cart is shown.
            URL = url + "?u_id=" + ShopApplication.UserPF.readUserId();
            activity_webview.loadUrl(URL);
        }
    }

    @Override
    protected void initView(View view) {
        activity_webview = (WebView) view.findViewById(R.id.activity_webview);
        activity_webview_progress = (ProgressBar) view.findViewById(R.id.activity_webview_progress);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initInfo(View view) {
        WebSettings webSettings = activity_webview.getSettings();
        // The wide viewport lets the page's own viewport tag set the layout width; zoom is turned
        // off both here and through the built-in controls below.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);  //支持js
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        activity_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Without a WebViewClient, links tapped in the page would leave the app; this client also
        // drives the progress bar and the error page.
        activity_webview.setWebViewClient(new WebClient());
        activity_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                new AlertDialog.Builder(context).setMessage(message)
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                result.cancel();
                return true;
            }
        });
        // The page reaches this object as window.android, and only methods marked
        // @JavascriptInterface can be called from script.
        activity_webview.addJavascriptInterface(new androidinterface(), "android");
    }

    @Override
    protected void initLis(View view) {
    }

    /**
     * Bridge methods are called on a WebView thread, not the main thread; each one only builds an
     * Intent and starts an activity.
     */
    class androidinterface {

        /**
         * h5端购物车去结算调用此方法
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
                                    String my_integral) {
            // Every argument is passed on unparsed as a string extra. Several are renamed on the
            // way: all_money becomes total_money, yunfei becomes freight_price, message_url
            // becomes goods_list_message_url and goods_num becomes goods_list_index, so the order
            // screen has to read these keys.
            Intent intent = new Intent(context, SubmitOrderActivitys.class);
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
        public void openLogin() {//h5端未登录调用此方法
            // After login the fragment resumes, and onResume reloads the cart with whatever user
            // id is stored at that point.
            Intent intent = new Intent(context, YFLoginActivity.class);
            startActivity(intent);
            ToastUtil.Show(context, "请登录后操作");
        }

        /**
         * h5端跳转到商品详情，调用此方法
         */
        @JavascriptInterface
        public void openGoods(String title, String message_url, String img) {
            Intent intentDetail = new Intent(context, GoodsDetailsWebActivity.class);
            intentDetail.putExtra("title", title);
            intentDetail.putExtra("message_url", message_url);
            intentDetail.putExtra("img", img);
            // The title is sent twice, once under title and once under name.
            intentDetail.putExtra("name", title);//分享标题
            startActivity(intentDetail);
        }

        /**
         * 去购物: a tab has nothing to finish, so this goes back to the home tab.
         */
        @JavascriptInterface
        public void openFinish() {
            // Starts TabMainActivity again and passes tab_index as the string "0", not as an int.
            Intent intent = new Intent(context, TabMainActivity.class);
            intent.putExtra("tab_index", "0");
            startActivity(intent);
        }
    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Nothing in this class shows the bar again, so later reloads on resume run without
            // it.
            activity_webview_progress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with a bundled error page, and logs the error code and the
            // failing address.
            view.loadUrl("file:///android_asset/error.html");
            Log.e("CartFragment", "errorCode=" + errorCode + " failingUrl=" + failingUrl);
        }
    }
}

/*
 * Shows a product page in a WebView and lets its scripts open native screens. The page address is
 * the "message_url" extra plus "&u_id=" and the stored user id, and it is kept in URL for sharing
 * and for the cart screen. A WebChromeClient turns JS alerts into native dialogs and logs console
 * output. A WebViewClient hides the progress bar when a page finishes and shows a bundled error
 * page on failure. The head bar's left image walks back through web history or closes the screen,
 * and its right button shares the product.
 */
package com.obveria.yifushop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.media.UMImage;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.yifushop.R;
import com.obveria.yifushop.app.AppManager;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseShareActivity;

/**
 * 商品详情
 */
public class GoodsDetailsWebActivity extends BaseShareActivity implements View.OnClickListener {
    private Context context = this;
    private WebView activity_webview;//Web容器
    private ProgressBar activity_webview_progress;

    /**
     * Start values only; onCreate replaces URL with the full page address, which sharing and
     * openCartFrament use.
     */
    public String WEB_URL = "WEB_URL";
    public String URL = "URL";


    private ImageView back;
    private WebSettings webSettings;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in AppManager's list.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_webview);
        // On API levels above 9, replaces the thread policy with one that permits everything, so
        // StrictMode flags nothing on this thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        initView();
        initInfo();

        // For example, a message_url of ".../goods?id=5" with user id 12 gives
        // ".../goods?id=5&u_id=12". The extra must already hold a query string for u_id to land in
        // the query.
        URL = getIntent().getStringExtra("message_url") + "&u_id=" + ShopApplication.UserPF.readUserId();

        // This is the first load; onResume runs right after onCreate and issues the same load
        // again.
        activity_webview.loadUrl(getIntent().getStringExtra("message_url") + "&u_id=" + ShopApplication.UserPF.readUserId());

    }


    private void initView() {
        // This is the same view that back holds below; making it visible lets it work as the back
        // button.
        ImageView iv = (ImageView) findViewById(R.id.window_head_left_image);
        iv.setVisibility(View.VISIBLE);
        activity_webview = (WebView) findViewById(R.id.activity_webview);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
        back = (ImageView) findViewById(R.id.window_head_left_image);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initInfo() {
        setHeadName("商品详情");
        //给头设置右边按钮，且点击按钮为分享功能
        setHeadBtnClick(R.drawable.head_share_btn, this);
        // The click goes to onClick, which steps back through web history before closing.
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.head_return_btn);
        webSettings = activity_webview.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        webSettings.setAppCacheMaxSize(50 * 1024 * 1024);//最大限制50M
        // A private app directory named "cache", which getDir creates if it is missing.
        String appCacheDir = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setSupportZoom(false);
        // Page scripts must be enabled for them to call the android_goodsdetails bridge registered
        // at the end of this method.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 关闭内置缩放控件
        webSettings.setBuiltInZoomControls(false);

        activity_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条在WebView内侧显示。


        activity_webview.setWebViewClient(new WebClient());

        activity_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message).setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // Cancels the JS result straight away, so the script carries on without waiting
                // for the button. Returning true stops the WebView from showing its own alert.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Logged under the tag "slg"; returning true marks the message as handled.
                Log.d("slg", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }
        });
        //提供给js执行的java方法。
        activity_webview.addJavascriptInterface(new androidinterface(), "android_goodsdetails");
    }

    public class WebClient extends WebViewClient {

        public WebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar when a page finishes; nothing here shows it again on later
            // navigations.
            goneProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Loads the bundled error asset in place of the failed page; the error code,
            // description and URL go only to the log.
            view.loadUrl("file:///android_asset/error.html");
            Log.e("slg", "customwebActivity的url错误==errorCode=" + errorCode + " \ndescription=" + description + " \nfailingUrl="
                    + failingUrl);

        }
    }

    public void postUrl(String key, OnGetRequestUrl lis){
        // Passes the key to BaseAction with DataFormType.HTTP and null as the fourth argument; the
        // result comes back through lis.
        BaseAction.getInstance().getRequestUrl(context,key, DataFormType.HTTP,null,lis);
    }


    public void goneProgress() {
        activity_webview_progress.setVisibility(View.GONE);

    }


    /**
     * 返回上一页或分享商品链接
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_head_left_image:

                // Back first steps through the page's own history and closes the activity only
                // when there is nothing left to go back to.
                if (activity_webview.canGoBack()) {
                    activity_webview.goBack();
                } else {
                    finish();
                }
                break;
            // Shares URL, the address that carries the user id, with the "name" extra and an image
            // built from the "img" extra.
            case R.id.window_head_right_image_one:
                // umImage 分享显示的图片
                UMImage umImage = new UMImage(context, getIntent().getStringExtra("img"));
                String name = getIntent().getStringExtra("name");
                beginShare(URL, name, umImage);
                break;


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the address with the user id stored at this moment, so a login made in a screen
        // opened from here applies once this activity resumes.
        activity_webview.loadUrl(getIntent().getStringExtra("message_url") + "&u_id=" + ShopApplication.UserPF.readUserId());
    }

    class androidinterface {
        /**
         * 购物车
         */
        @JavascriptInterface
        public void openCartFrament() {
            Intent intent = new Intent(GoodsDetailsWebActivity.this, CartActivity.class);
            // Hands the current page address to the cart screen as its message_url.
            intent.putExtra("message_url", URL);
            startActivity(intent);
        }

        /**
         * 调用登陆
         */
        @JavascriptInterface
        public void openLogin() {
            ToastUtils.show(context, "判断用户是否是登陆状态！");
            // Opens YFLoginActivity, with one toast before the launch and one after it.
            Intent intent = new Intent(GoodsDetailsWebActivity.this, YFLoginActivity.class);
            startActivity(intent);
            ToastUtil.Show(context, "请登录后操作");
        }

        /**
         * @param total_money            总金额
         * @param freight_price          运费
         * @param goods_list_message_url 商品清单url
         * @param goods_list_index       商品清单数量
         * @param goods_id               商品id
         * @param integral_ratio         积分比例
         */
        @JavascriptInterface
        public void openBuy(String total_money, String freight_price, String goods_list_message_url, String goods_list_index,
                            String goods_id, String integral_ratio, String micro_time, String type, String type1) {
            System.out.println("总金额:" + total_money);
            System.out.println("运费:" + freight_price);
            System.out.println("商品清单url:" + goods_list_message_url);
            System.out.println("商品清单数量:" + goods_list_index);
            System.out.println("商品id:" + goods_id);
            System.out.println(type1);

            // The nine script arguments pass through unchanged as extras of the same names;
            // micro_time, type and type1 are forwarded without being read here.
            Intent intent = new Intent(GoodsDetailsWebActivity.this, SubmitOrderActivity.class);
            intent.putExtra("total_money", total_money);
            intent.putExtra("freight_price", freight_price);
            intent.putExtra("goods_list_message_url", goods_list_message_url);
            intent.putExtra("goods_list_index", goods_list_index);
            intent.putExtra("goods_id", goods_id);
            intent.putExtra("integral_ratio", integral_ratio);
            intent.putExtra("micro_time", micro_time);
            intent.putExtra("type", type);
            intent.putExtra("type1", type1);
            // 已有积分, and no more than that can be used on the order
            intent.putExtra("my_integral", ShopApplication.UserPF.readUserPayPoint());
            intent.putExtra("max_integral", ShopApplication.UserPF.readUserPayPoint());
            startActivity(intent);

        }

        /**
         * 跳转到商户页面
         */
        @JavascriptInterface
        public void openMerchantDetails(String shop_id, String shop_img, String shop_name, String shop_address, String amount) {

            // The five script arguments are forwarded unchanged as extras of the same names.
            Intent intentShop = new Intent(GoodsDetailsWebActivity.this, MerchantDetailsActivity.class);
            intentShop.putExtra("shop_id", shop_id);
            intentShop.putExtra("shop_img", shop_img);
            intentShop.putExtra("shop_name", shop_name);
            intentShop.putExtra("shop_address", shop_address);
            intentShop.putExtra("amount", amount);
            startActivity(intentShop);
        }
    }
}

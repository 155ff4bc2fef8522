/*
 * Hosts a WebView that loads a shop page built from a base URL, the relative "web_url" extra and
 * the user id, titled from the "web_url_title" extra. Links on the shop host stay inside the
 * WebView, and other links are handed to the system with ACTION_VIEW. Page script can call two
 * methods on the object named "Android", which open PhoneTopUpActivity or TourismPayActivity with
 * the strings it passed. JavaScript alerts appear as native dialogs, and both the back button and
 * the back key step through web history before the activity closes.
 */
package com.obveria.yifushop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
 
public class CouponsWebViewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Prefix of the loaded page and the reference host for isShopUrl.
	 */
	private static final String BASE_URL = "https://www.shop.example/";

	private Context context = this;

	private WebView webView; 
	private ProgressBar progressBar;
	private WebSettings webSettings;
	
	private String webUrl;
	
	//头布局
    private TextView titleTv;
	private ImageView backIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_web_view);
		
		initView();
		initLis();
		
        webUrl = BASE_URL + getIntent().getStringExtra("web_url")+"?u_id="+(ShopApplication.UserPF.readUserId());
        Log.e("======123", webUrl);
        
		webView.loadUrl(webUrl);
		initInfo();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.coupons_webview_wb);
		backIv = (ImageView) findViewById(R.id.coupons_webview_back);
		//头布局
		titleTv = (TextView) findViewById(R.id.coupons_webview_title);
		progressBar = (ProgressBar) findViewById(R.id.coupons_webview_progress);
	    titleTv.setText(getIntent().getStringExtra("web_url_title"));
	}
	
	private void initLis() {
		backIv.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initInfo() {
		webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true); 
		    webSettings.setUseWideViewPort(true);  
	        webSettings.setLoadsImagesAutomatically(true);    
	        // 1024*1024*50 caps the app cache at 52,428,800 bytes, stored in the app-private
	        // "cache" directory.
	        webSettings.setAppCacheMaxSize(1024*1024*50);  
	         String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();   
	         webSettings.setAppCachePath(appCachePath);  
        webSettings.setSupportZoom(false);
		// JavaScript must be on for page scripts and for the Android bridge added below.
		webSettings.setJavaScriptEnabled(true);								//支持js功能
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);			//支持开启js弹窗
		webSettings.setLoadsImagesAutomatically(true);						//支持自动加载图片
		webSettings.setBuiltInZoomControls(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert( WebView view,  String url,  String message, JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);    
	    	    builder.setMessage(message).setNeutralButton("确定",
	    	          new DialogInterface.OnClickListener() { 
	    	              public void onClick(DialogInterface arg0, int arg1) {
	    	            	  arg0.dismiss();
	    	              }
	    	         }).show();
	    	          // The JsResult is cancelled at once, so the page script continues without
	    	          // waiting for the dialog; returning true tells the WebView the alert is
	    	          // handled.
	    	          result.cancel();
				return true;
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url,String message, final JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
			
			
			@Override
		    public boolean onConsoleMessage(ConsoleMessage cm) {
		           // Page console output goes to logcat under tag "slg"; returning true marks it
		           // handled.
		           Log.d("slg",cm.message() +" -- From line "
		                                     + cm.lineNumber() + " of "
		                                     + cm.sourceId() );
		           return true;
		    }  
			
		});
		
		// Makes androidinterface reachable from page script as window.Android, e.g.
		// Android.hfcz(...) or Android.lvyou(...).
		webView.addJavascriptInterface(new androidinterface(), "Android");
		
		
	
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupons_webview_back:
			// Steps back in web history while there is any, and closes the activity only on the
			// first page.
			if(webView.canGoBack()){
				webView.goBack();
			}else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 隐藏进度条
	 */
	private void goneProgress(){
		progressBar.setVisibility(View.GONE);
	}
	
	private static boolean isShopUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
				&& host != null
				&& host.equalsIgnoreCase(Uri.parse(BASE_URL).getHost());
	}
	
	
	class androidinterface{
		@JavascriptInterface
		public void hfcz(String u_id, String card_id, String tel, String sale_price, String micro_time, String my_money){
			Intent intent = new Intent();
			intent.setClass(context, PhoneTopUpActivity.class);
			intent.putExtra("u_id", u_id);
			intent.putExtra("card_id", card_id);
			intent.putExtra("tel", tel);
			intent.putExtra("sale_price", sale_price);
			intent.putExtra("micro_time", micro_time);
			intent.putExtra("my_money", my_money);
			
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void lvyou(String travel_id, String all_price, String name, String tel, String date, String radio, String micro_time, String u_id, String my_integral, String max_integral, String my_money){
			System.out.println("旅游商品id:"+travel_id);
			System.out.println("总价:"+all_price);
			System.out.println("姓名:"+name);
			System.out.println("手机号:"+tel);
			System.out.println("日期:"+date);
			System.out.println("购买类型:"+radio);
			System.out.println("自定义时间:"+micro_time);
			System.out.println("用户id:"+u_id);
			System.out.println("用户积分:"+my_integral);
			System.out.println("最大积分额度:"+max_integral);
			System.out.println("用户余额:"+my_money);
			
			Intent intent = new Intent();
			intent.setClass(context, TourismPayActivity.class);
			intent.putExtra("travel_id", travel_id);
			intent.putExtra("all_price", all_price);
			intent.putExtra("name", name);
			intent.putExtra("tel", tel);
			intent.putExtra("date", date);
			intent.putExtra("radio", radio);
			intent.putExtra("micro_time", micro_time);
			intent.putExtra("u_id", u_id);
			intent.putExtra("my_integral", my_integral);
			intent.putExtra("max_integral", max_integral);
			intent.putExtra("my_money", my_money);
			
			startActivity(intent);
		}
	}
	 
	
	private class WebClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load shop pages itself; any other URL is opened by
			// an external app, a missing app is only logged, and true stops the WebView from
			// loading it.
			if (isShopUrl(url)) {
				return false;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				Log.e("slg", "no activity for url " + url);
			}
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			//页面加载完成后隐藏进度条
			goneProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
			super.onReceivedError(view, errorCode, description, failingUrl);
			//加载失败时显示错误页面
			view.loadUrl("file:///android_asset/error.html");
			Log.e("slg","customwebActivity的url错误==errorCode="+errorCode
					+" \ndescription="+description
					+" \nfailingUrl="+failingUrl);
		}
		
	}
	
	//监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the back button: it goes back in web history first and
		// leaves default handling, which closes the activity, for when there is no history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

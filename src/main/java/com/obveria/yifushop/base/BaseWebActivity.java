/*
 * Hosts one WebView screen: onCreate inflates the layout, finds the WebView and its progress bar,
 * then turns on JavaScript and attaches the inner WebClient. Subclasses load an address directly,
 * or first obtain one through BaseAction, which hands its result to the given callback. WebClient
 * passes each finished page to the OnLoadFinish hook and replaces a failed page with a bundled
 * error page. Hiding the progress bar is left to subclasses.
 */
package com.obveria.yifushop.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.yifushop.R;

/**
 * 网页页面的父类：设置activity_webview布局和WebView，子类用loadUrl加载地址，
 * 或用postUrl把地址的key换成地址。页面加载完成时调用OnLoadFinish()。
 */
public class BaseWebActivity extends BaseActivity {

	private WebView activity_webview;
	private ProgressBar activity_webview_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
		// Must follow the lookups above, because initWebView reads activity_webview.
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = activity_webview.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		webSettings.setLoadsImagesAutomatically(true);
		// OnLoadFinish and the error page depend on this client, since neither callback reaches
		// this class without it.
		activity_webview.setWebViewClient(new WebClient());
	}

	/**
	 * 加载网页
	 *
	 * @param url
	 */
	protected void loadUrl(String url) {
		// Valid only after onCreate, because the field is null until then.
		activity_webview.loadUrl(url);
	}

	/**
	 * 获取地址
	 *
	 * @param data
	 *            地址的key
	 * @param lis
	 *            回调
	 */
	public void postUrl(String data, OnGetRequestUrl lis) {
		BaseAction.getInstance().getRequestUrl(this, data, DataFormType.HTTP, null, lis);
	}

	// 隐藏进度条
	public void goneProgress() {
		// Nothing in this class hides the bar when a page loads, so a subclass calls this itself,
		// for instance from OnLoadFinish.
		activity_webview_progress.setVisibility(View.GONE);
	}

	/**
	 * 网页加载完成
	 */
	protected void OnLoadFinish() {
	}

	public class WebClient extends WebViewClient {
		@Override
		// 完成加载网页
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Also fires when the bundled error page finishes, so the hook can run more than once
			// for one failing address.
			OnLoadFinish();
		}

		@Override
		// 加载网页失败
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failed page with one shipped in the app's assets, and the failing
			// address is only logged.
			view.loadUrl("file:///android_asset/error.html");
			Log.e("slg", "BaseWebActivity的url错误==errorCode=" + errorCode
					+ " \ndescription=" + description + " \nfailingUrl="
					+ failingUrl);
		}
	}
}

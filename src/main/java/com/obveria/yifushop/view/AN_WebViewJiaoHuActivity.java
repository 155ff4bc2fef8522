/*
 * Reads the heading and the page address from the starting intent, registers the bridge, loads the
 * page, and hides the progress bar when loading ends. The page's script uses the bridge to open
 * the payment screen with the values it supplies.
 */
package com.obveria.yifushop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.AN_YuLeZhiFuActivity;
import com.obveria.yifushop.base.BaseWebActivity;

/**
 * 生活娱乐商家页面，页面通过js接口Android.yule(...)打开娱乐支付界面
 */
public class AN_WebViewJiaoHuActivity extends BaseWebActivity {
	private Context context = this;

	@SuppressLint("AddJavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindExit();
		setHeadName(getIntent().getStringExtra("web_url_title"));
		WebView webView = (WebView) findViewById(R.id.activity_webview);
		// Registered before loadUrl, so the interface is already there when the first page loads.
		webView.addJavascriptInterface(new androidinterface(), "Android");
		loadUrl(getIntent().getStringExtra("web_url"));
	}

	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}

	/**
	 * Its method is called on a WebView thread, not the main thread, and only starts an activity.
	 */
	class androidinterface {
		/**
		 * 娱乐支付
		 */
		@JavascriptInterface
		public void yule(String username, String userphone, String goods_id, String jiage,
				String zuidajifen, String keyongjifen, String usertime, String beizhu) {
			// Each argument is forwarded unparsed as a string extra under its own parameter name,
			// so the payment screen reads the values back by these keys.
			Intent intent = new Intent(context, AN_YuLeZhiFuActivity.class);
			intent.putExtra("username", username);
			intent.putExtra("userphone", userphone);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("jiage", jiage);
			intent.putExtra("zuidajifen", zuidajifen);
			intent.putExtra("keyongjifen", keyongjifen);
			intent.putExtra("usertime", usertime);
			intent.putExtra("beizhu", beizhu);
			startActivity(intent);
		}
	}
}

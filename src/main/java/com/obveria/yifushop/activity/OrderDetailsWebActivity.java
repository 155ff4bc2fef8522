/*
 * Shows an order page in a WebView, loading the "message_url" extra on create and again on each
 * resume. Page scripts call the inner bridge registered as "android_orderdetails" to open
 * evaluation screens, start a dial, or ask the server for a payment charge. A charge string goes
 * to ping(), which launches the payment activity for a result. onActivityResult reloads the page
 * on success and shows a dialog on cancel or fail, whose OK button closes this screen. The page
 * client hides the progress bar when a load finishes and swaps in a bundled error page when one
 * fails.
 */
package com.obveria.yifushop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.AppManager;
import com.obveria.yifushop.base.BasePingActivity;

public class OrderDetailsWebActivity extends BasePingActivity {
	private Context context = this;
	/**
	 * web 请求地址的key
	 */
	public String WEB_URL = "WEB_URL";
	/**
	 * 启动activity传递URL的key
	 */
	public String URL = "URL";

	private WebView activity_webview;
	private ProgressBar activity_webview_progress;
	/**
	 * ping++
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from the AppManager list it joined in onCreate.
		AppManager.getAppManager().finishActivity(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_webview);
		// On API levels above Gingerbread, relaxes StrictMode for this thread so disk or network
		// work done on it is not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// initView must run before initInfo, which configures the WebView and progress bar found
		// there.
		initView();
		initInfo();
		// Overwrites the field's initial value with the "message_url" extra. When the extra is
		// absent, URL becomes null, which the log prints as "null".
		URL = getIntent().getStringExtra("message_url");
		Log.e("订单详情", URL + "");

		activity_webview.loadUrl(URL);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display calls loadUrl twice. It
		// also runs on return from the dialer, evaluation or payment screens, reloading the order
		// page.
		if (activity_webview != null) {
			activity_webview.loadUrl(URL);
		}
	}

	private void initView() {
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
	}

	private WebSettings webSettings;

	@SuppressLint("SetJavaScriptEnabled")
	private void initInfo() {
		ImageView backImage = (ImageView) findViewById(R.id.window_head_left_image);
		backImage.setVisibility(View.VISIBLE);
		backImage.setImageResource(R.drawable.head_return_btn);
		backImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView titleView = (TextView) findViewById(R.id.window_head_name);
		titleView.setText(getIntent().getStringExtra("title"));
		webSettings = activity_webview.getSettings();
		webSettings.setAppCacheEnabled(true);// 允许缓存
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 50);// 允许50M缓存

		String appCacheDir = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setSupportZoom(false);// 不支持缩放
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		activity_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		activity_webview.setWebViewClient(new WebClient());// 设置给webView

		activity_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Shows the page's alert text in a native dialog. result.cancel() lets the script
				// continue at once without waiting for the dialog, and returning true stops the
				// WebView from showing its own alert.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message)
						.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
									}
								}).show();
				result.cancel();

				return true;
			}

			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {

				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {

				// Forwards page console output to logcat under "slg" with its line and source.
				// Returning true marks it handled.
				Log.d("slg", cm.message() + " -- From line " + cm.lineNumber()
						+ " of " + cm.sourceId());
				return true;
			}

			/**
			 * 设置进度条（缓冲进度条）
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// Progress runs from 0 to 100. Any value below 100 shows the bar at that value,
				// and 100 hides it; goneProgress also hides it when the page finishes.
				if (newProgress == 100) {// 当加载进度为100时，消除进度条
					activity_webview_progress.setVisibility(View.GONE);
				} else {
					activity_webview_progress.setVisibility(View.VISIBLE);
					activity_webview_progress.setProgress(newProgress);
				}
			}
		});
		// Pages reach the bridge methods as window.android_orderdetails, for example
		// android_orderdetails.openPay(price, id). Only methods annotated @JavascriptInterface are
		// exposed.
		activity_webview.addJavascriptInterface(new androidinterface(),
				"android_orderdetails");
	}

	/**
	 * 获取地址
	 * 
	 * @param data
	 *            获取参数
	 * @param lis
	 *            回调
	 */
	public void postUrl(String data, OnGetRequestUrl lis) {
		// Forwards data to BaseAction.getRequestUrl with the HTTP data form and null as the fourth
		// argument. The address is delivered through lis, not returned.
		BaseAction.getInstance().getRequestUrl(context, data, DataFormType.HTTP,
				null, lis);
	}

	/**
	 * Bridge object called from page JavaScript. The WebView invokes these methods on its own
	 * background thread rather than the main thread.
	 */
	class androidinterface {
		/**
		 * 打开评价页面
		 * 
		 * @param orderId
		 */
		@JavascriptInterface
		public void openEvaluate(String orderId) {
			Intent intent = new Intent(OrderDetailsWebActivity.this,
					EvaluateListActivity.class);
			// "id" is "1" here and "2" in pingjia, which also passes seller_id, so
			// EvaluateListActivity receives different extras for the two entries.
			intent.putExtra("id", "1");
			intent.putExtra("orderId", orderId);
			startActivity(intent);
		}

		@JavascriptInterface
		public void openPay(String allprice, String order_id) {
			// Asks the server for a charge for order_id. On success, the "ping" field of the
			// response object goes to ping(), which shows an error dialog if it is null. On
			// failure, the error text is shown as a toast.
			AppAction.getInstance().postOrderDetailsPing(context, order_id,
					new HttpResponseHandler() {
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
						};

						public void onResponeseFail(Throwable reason, String e) {
							super.onResponeseFail(reason, e);
							Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
						};
					});
		}

		@JavascriptInterface
		public void openServicePay(String order_id, String all_price) {
			// Same flow as openPay but through the service-order request; the raw response object
			// is also logged under "zcy".
			AppAction.getInstance().postOrderServiceDetailsPing(context,
					order_id, new HttpResponseHandler() {
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							Log.d("zcy", baseJson.getObj() + "");
							ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
						};

						public void onResponeseFail(Throwable reason, String e) {
							super.onResponeseFail(reason, e);
							Log.d("==========zcy", e);
							Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
						};
					});
		}

		@JavascriptInterface
		public void pingjia(String order_id, String seller_id) {

			Intent intent = new Intent(OrderDetailsWebActivity.this,
					EvaluateListActivity.class);
			intent.putExtra("id", "2");
			intent.putExtra("seller_id", seller_id);
			intent.putExtra("orderId", order_id);
			startActivity(intent);
		}

		@JavascriptInterface
		public void cell(String cell) {
			Toast.makeText(context, "跳转拨号中......", Toast.LENGTH_SHORT).show();
			try {
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed; "12345" becomes tel:12345. If starting the dialer throws,
				// a dialog reports the failure instead.
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + cell));
				// 启动
				startActivity(phoneIntent);
			} catch (Exception e) {
				e.printStackTrace();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						OrderDetailsWebActivity.this);
				builder.setMessage("拨号获取失败");
				builder.show();
			}
		}

		@JavascriptInterface
		public void openTel(String phone) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// Unlike cell, the argument is parsed as the whole URI, so the page must pass the
			// scheme itself, for example "tel:12345".
			intent.setData(Uri.parse(phone));
			startActivity(intent);
		}

	}

	// 隐藏进度条
	public void goneProgress() {
		activity_webview_progress.setVisibility(View.GONE);
	}

	/**
	 * Ping++
	 */
	@Override
	protected void ping(String ping) {
		// A null charge string shows an error dialog whose OK button closes this screen.
		if (ping == null) {
			showMsg("请求出错");
		} else {
			// 开始调用Ping++支付平台
			Intent intent = new Intent();
			String packageName = getPackageName();
			// Targets the wxapi.WXPayEntryActivity class inside this app's own package, so package
			// a.b gives a.b.wxapi.WXPayEntryActivity. The charge is passed under the Ping++ charge
			// extra key, and the outcome returns to onActivityResult with REQUEST_CODE_PAYMENT.
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra(
					"com.pingplusplus.android.PaymentActivity.CHARGE", ping);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}

	}

	@Override
	protected void showMsg(String msg) {
		// A null or empty message becomes an empty dialog body. Whatever the text, OK finishes the
		// activity.
		if (msg == null || msg.length() == 0) {
			msg = "";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the payment request with RESULT_OK is handled; data and its extras are then
		// expected to be present.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) {
					// On "success" the page reloads through onResume. The cancel and fail checks
					// below then match nothing, so no dialog appears.
					onResume();
				}
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				String canceldText = getResources().getString(
						R.string.pay_cancel);
				String failText = getResources().getString(R.string.pay_fail);
				// A "cancel" or "fail" result shows the matching string resource through showMsg,
				// whose OK closes the screen. Any other value shows nothing.
				if ("cancel".equals(result)) {
					showMsg(canceldText);
				} else if ("fail".equals(result)) {
					showMsg(failText);
				}
			}
		}
	}

	/**
	 * 重写onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

	}

	public class WebClient extends WebViewClient {
		@Override
		// 完成加载网页
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			goneProgress();
		}

		@Override
		// 开始加载网页
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		// 加载网页失败
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Replaces the failed page with the bundled error.html asset in the same view, and
			// logs the code, description and URL under "slg".
			view.loadUrl("file:///android_asset/error.html");
			Log.e("slg", "customwebActivity的url错误==errorCode=" + errorCode
					+ " \ndescription=" + description + " \nfailingUrl="
					+ failingUrl);
		}
	}

}

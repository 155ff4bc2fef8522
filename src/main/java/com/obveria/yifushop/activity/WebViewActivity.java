/*
 * Opens a page in the shared web screen. If the URL extra is present it is loaded directly; if
 * not, postUrl resolves the WEB_URL extra and the returned address is loaded. In both cases the
 * header title comes from the WEB_TITLE extra.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.yifushop.R;
import com.obveria.yifushop.base.BaseWebActivity;

public class WebViewActivity extends BaseWebActivity {
	
	private Context context = this;
	public static final String WEB_URL="WEB_URL";
	public static final String WEB_TITLE="WEB_TITLE";
	public static final String URL="URL";
	
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initInfo();
	}
	
	private void initView() {
		((ImageView)findViewById(R.id.window_head_left_image)).setVisibility(View.VISIBLE);
		bindExit();
	}
	
	private void initInfo() {
		// URL takes precedence, and WEB_URL is read only when URL is null.
		url = getIntent().getStringExtra(URL);
		if(url !=null){
			loadUrl(url);
			Log.d("123456",url+" ");
		}else{
			url = getIntent().getStringExtra(WEB_URL);
			postUrl(url, new OnGetRequestUrl() {
				@Override
				public void onSuccess(String urlString) {
					
					loadUrl(urlString);
					Log.i("zlx", "onClick: "+urlString);
				}

				@Override
				public void onFail(Throwable reason, String e) {
					// On failure the error text is toasted and no page is loaded.
					Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
					super.onFail(reason, e);
				}
				
			});
		}
		String title = getIntent().getStringExtra(WEB_TITLE);
		setHeadName(title);
		
	}
	
	@Override
	protected void OnLoadFinish() {
		// Hides the progress indicator once the page finishes loading.
		goneProgress();
	}
	
	
	
}

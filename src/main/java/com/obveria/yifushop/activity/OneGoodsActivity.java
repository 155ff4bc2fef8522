/*
 * Opens the one-yuan purchase web page. onCreate asks postUrl for the address stored under the
 * key, and on success loads it with the user id appended as the u_id query parameter. On failure
 * the message is toasted before the base failure handling runs, and OnLoadFinish hides the
 * progress once a page has loaded.
 */
package com.obveria.yifushop.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseWebActivity;

/**
 * 一元购网页，地址由key "yi_goods"取得。
 */
public class OneGoodsActivity extends BaseWebActivity {

	private static final String ONE_GOODS_KEY = "yi_goods";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindExit();
		setHeadName("一元购");
		postUrl(ONE_GOODS_KEY, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String url) {
				// The id is appended after "?", so the returned address must carry no query string
				// of its own; e.g. address "a/b" and user id 7 load "a/b?u_id=7".
				loadUrl(url + "?u_id=" + ShopApplication.UserPF.readUserId());
			}

			@Override
			public void onFail(Throwable reason, String e) {
				Toast.makeText(OneGoodsActivity.this, e, Toast.LENGTH_SHORT).show();
				// Called after the toast so the superclass's failure handling still runs.
				super.onFail(reason, e);
			}
		});
	}

	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
}

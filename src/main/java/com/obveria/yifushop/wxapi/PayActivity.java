package com.obveria.yifushop.wxapi;

import android.app.Activity;

/**
 * 支付帮助类，持有发起支付的页面。
 */
public class PayActivity {

	private Activity activity;

	public PayActivity(Activity activity) {
		this.activity = activity;
	}
}

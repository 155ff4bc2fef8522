/*
 * The constructor ignores its activity, and the class holds no state.
 */
package com.obveria.yifushop.wxapi;

import android.app.Activity;

/**
 * 支付帮助类：发起支付的页面只创建它，不调用它的方法。
 */
public class PayActivity {

	public PayActivity(Activity activity) {
	}
}

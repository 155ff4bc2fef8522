/*
 * Starts a payment by sending the server's charge string in an explicit intent to
 * WXPayEntryActivity in this app's own package, under REQUEST_CODE_PAYMENT. The outcome returns
 * through onActivityResult, and showMsg reports problems in a one-button alert.
 */
package com.obveria.yifushop.base;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;

/**
 * 支付页面的父类：ping()把服务端生成的charge交给Ping++支付组件，结果由子类在
 * onActivityResult中按REQUEST_CODE_PAYMENT读取（pay_result、error_msg、extra_msg）。
 */
public class BasePingActivity extends BaseActivity {

	/**
	 * ping++调用SDK的请求码
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * 调用Ping++ SDK完成付款
	 *
	 * @param charge
	 *            服务端生成的charge对象
	 */
	protected void ping(String charge) {
		// A null charge shows an alert instead, so no result arrives for this request.
		if (charge == null) {
			showMsg("请求出错");
		} else {
			Intent intent = new Intent();
			String packageName = getPackageName();
			// The class name comes from the runtime package, so the entry activity must be
			// declared at that path.
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

	protected void showMsg(String msg) {
		if (msg == null || msg.length() == 0) {
			msg = "";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}

/*
 * Stand-in for the Ping++ payment screen (billing stand-in): no payment channel is reached and
 * nothing is charged. Started with the charge in the extra
 * "com.pingplusplus.android.PaymentActivity.CHARGE", it answers at once RESULT_OK with
 * "pay_result" = payResult (always "cancel", unpaid) and empty "error_msg"/"extra_msg", and
 * finishes. Only test code may set payResult (e.g. to "success" or "fail"); no main code does.
 */
package com.obveria.yifushop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
	/** The result reported to the caller. Tests only may change it. */
	public static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		data.putExtra("error_msg", "");
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}

/*
 * Confirms a submitted order. The message depends on the "pay_type_w" extra, and two buttons lead
 * to the main tabs or to the order's detail page.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.fragment.TabMainActivity;

public class OrderOkActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private Button takeout_shop_btn, takeout_bill_btn;
	private TextView money;
	private String money_index;
	private String pay_type_w;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_ok);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		takeout_shop_btn = (Button) findViewById(R.id.takeout_shop_btn);
		takeout_bill_btn = (Button) findViewById(R.id.takeout_bill_btn);
		money = (TextView) findViewById(R.id.money);
	}

	private void initInfo() {
		bindExit();
		setHeadName("提交成功");

		pay_type_w = getIntent().getStringExtra("pay_type_w");
		// "pay_type_w" must be present, since equals is called on it. "0" or "3" shows plain
		// submission text; any other value shows the "money" extra, so "1" with money "25.00"
		// gives 成功支付￥25.00.
		if (pay_type_w.equals("0") || pay_type_w.equals("3")) {
			money.setText("订单提交成功");
		} else {
			money.setText("成功支付￥" + getIntent().getStringExtra("money"));
		}

	}

	private void initLis() {
		takeout_shop_btn.setOnClickListener(this);
		takeout_bill_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeout_shop_btn:
		// Opens the first tab (tab_index "0") and, unlike the bill button, leaves this screen
		// open.
		Intent intent1=new Intent(this,TabMainActivity.class);
		intent1.putExtra("tab_index", "0");
		startActivity(intent1);
			break;
		case R.id.takeout_bill_btn:

			Intent intent = new Intent();
			intent.setClass(this,OrderDetailsWebActivity.class);
			intent.putExtra("title", "订单详情");
			// The "url" extra is passed on as "message_url", the key OrderDetailsWebActivity
			// loads, and the "title" extra fills its header.
			intent.putExtra("message_url",
					getIntent().getStringExtra("url"));
			startActivity(intent);
			finish();

			break;

		default:
			break;
		}
	}

}

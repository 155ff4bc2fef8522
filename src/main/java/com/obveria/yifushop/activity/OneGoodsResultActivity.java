/*
 * Confirms a successful payment and offers two ways on: one button reopens OneGoodsActivity, and
 * the other opens WebViewActivity on a list page for the signed-in user. onCreate finds the
 * buttons, sets the header and exit binding, then registers this activity as their click listener.
 * Each click starts the next screen and finishes this one.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obveria.yifushop.R;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;

public class OneGoodsResultActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private Button one_goods_Continue;
	private Button one_goods_next;
	/**
	 * Base page address. onClick appends "?u_id=" and the stored user id, so an id of 42 gives
	 * ...yy_list?u_id=42.
	 */
	private String Myone="http://shop.example/phone_web/yi_goods/yy_list";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onegoods_result);
		initView();
		initInfo();
		initLis();

	}

	private void initLis() {
		one_goods_Continue.setOnClickListener(this);
		one_goods_next.setOnClickListener(this);

	}

	private void initInfo() {
		bindExit();
		setHeadName("支付成功");

	}

	private void initView() {
		one_goods_Continue = (Button) findViewById(R.id.one_goods_Continue);
		one_goods_next = (Button) findViewById(R.id.one_goods_next);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.one_goods_Continue:
			intent.setClass(context, OneGoodsActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.one_goods_next:
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("URL",
					Myone + "?u_id="
							+ ShopApplication.UserPF.readUserId());
			intent.putExtra("WEB_TITLE", "我的一元购");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
}

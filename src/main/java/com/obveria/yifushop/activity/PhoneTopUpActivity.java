/*
 * Lets a user pay for a phone top-up, using their account balance first and paying any remainder
 * online. The price, balance, phone number, time and card id arrive as intent extras. initInfo
 * splits the price into a balance part and an online part and stores both, with the flag
 * isbalbance, in fields that postBill later sends to the server. The pay button posts the order,
 * after a confirmation dialog when the balance alone covers it. The server reply either opens
 * OrderOkActivity directly or hands a charge to ping; a payment result coming back under
 * REQUEST_CODE_PAYMENT leads to the success page or to a cancel or fail message.
 */
package com.obveria.yifushop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BasePingActivity;
import com.obveria.yifushop.widget.PRogDialog;
import com.obveria.yifushop.wxapi.PayActivity;

import java.math.BigDecimal;

public class PhoneTopUpActivity extends BasePingActivity implements View.OnClickListener {

	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int request_code = 20;
	private static final int ADD_ADDRESS_REQUEST_CODE = 21;

	private Context context = this;
	private TextView myMoneyTv, useMoneyTv, payMoneyTv;
	private RadioButton alipayRb, weChatRb;
	private ImageView backIv;
	private LinearLayout payBtn;
	PayActivity payActivity;

	private String yuer, sp_jiage, phone, time, sp_id, total = "";
	/**
	 * Payment channel sent to the server: "1" goes with the Alipay button, "2" with the WeChat
	 * button, and it starts as "1".
	 */
	private String pay_type_w = "1";
	private double yuer_double, sp_jiage_double;
	/**
	 * Amount sent as the sum to pay: the full price when the balance covers it, otherwise the
	 * rounded remainder.
	 */
	private String zhifu_jiner;
	private boolean aliOrArr = true;
	private String isShow = "0";
	private String url = "";
	private String orderId = "";
	/**
	 * "1" when the balance alone pays the order, "0" when an online payment is needed; it decides
	 * both whether a confirmation dialog appears and how the server reply is handled.
	 */
	private String isbalbance;
	private RelativeLayout rl_huafei_zhifubao;
	/**
	 * Amount taken from the balance, sent with the order.
	 */
	private String biandong_yuer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_top_up);
		payActivity = new PayActivity(this);
		initView();
		initInfo();
	}

	private void initView() {
		myMoneyTv = (TextView) findViewById(R.id.phone_top_up_userbalance);
		useMoneyTv = (TextView) findViewById(R.id.phone_top_up_use_userbalance);
		payMoneyTv = (TextView) findViewById(R.id.phone_top_up_totel_money);

		alipayRb = (RadioButton) findViewById(R.id.phone_top_up_alipay_rb);
		weChatRb = (RadioButton) findViewById(R.id.phone_top_up_wechat_rb);
		backIv = (ImageView) findViewById(R.id.phone_top_up_back);
		payBtn = (LinearLayout) findViewById(R.id.phone_top_up_totel_sure_btn);
		rl_huafei_zhifubao = (RelativeLayout) findViewById(R.id.rl_huafei_zhifubao);
		payBtn.setOnClickListener(PhoneTopUpActivity.this);
		backIv.setOnClickListener(PhoneTopUpActivity.this);
		alipayRb.setOnClickListener(PhoneTopUpActivity.this);
		weChatRb.setOnClickListener(PhoneTopUpActivity.this);

	}

	private void initInfo() {
		Intent intent = getIntent();
		yuer = intent.getStringExtra("my_money");
		sp_jiage = intent.getStringExtra("sale_price");
		phone = intent.getStringExtra("tel");
		time = intent.getStringExtra("micro_time");
		sp_id = intent.getStringExtra("card_id");

		// A missing or non-numeric extra makes parseDouble throw here, so the caller must pass
		// both values as numeric strings.
		yuer_double = Double.parseDouble(yuer);
		sp_jiage_double = Double.parseDouble(sp_jiage);

		myMoneyTv.setText("¥ " + yuer);
		// A balance equal to the price covers it too. With balance 30 and price 50, 30 comes from
		// the balance and 20.0 is paid online.
		if (yuer_double >= sp_jiage_double) {
			// Balance covers the whole price
			useMoneyTv.setText("¥" + sp_jiage_double);
			// Concatenating with "" uses Double.toString, so a price of 50 becomes "50.0" and the
			// label reads "50.0余额支付".
			zhifu_jiner = sp_jiage_double + "";
			biandong_yuer = "" + sp_jiage_double;
			isbalbance = "1";
			payMoneyTv.setText(zhifu_jiner + "余额支付");

		} else {
			// Balance is used up, the rest is paid online
			useMoneyTv.setText("¥" + yuer_double);
			double zhifu_q = sp_jiage_double - yuer_double;
			// Rounds the remainder half-up to two decimals: price 50 and balance 33.333 give
			// 16.667, which is sent as "16.67"; the balance part below is rounded the same way to
			// "33.33".
			zhifu_jiner = new BigDecimal(zhifu_q).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"";
			isbalbance = "0";
			biandong_yuer = "" + new BigDecimal(yuer_double).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			payMoneyTv.setText(zhifu_jiner);
		}

	}

	private void postBill() {
		PRogDialog.showProgressDialog(context, "订单提交中......");
		// Argument order matters here: channel, user id, a fixed title, phone, time, the balance
		// flag, the balance amount, two fixed values, card id and the online amount.
		AppAction.getInstance().postPhonePay(this,pay_type_w, ShopApplication.UserPF.readUserId(), "手机充值", phone, time,
				isbalbance, biandong_yuer, "0", "", sp_id,zhifu_jiner, new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						url = FastJsonUtils.getStr(baseJson.getObj(), "url");
						// A balance-only order needs no online step, so the reply goes straight to
						// the success page; the "money" extra carries the label text, suffix
						// included.
						if (isbalbance.equals("1")) {
							Intent intentOk = new Intent(context, OrderOkActivity.class);
							intentOk.putExtra("money", payMoneyTv.getText().toString());
							intentOk.putExtra("url", url);
							intentOk.putExtra("pay_type_w", pay_type_w);
							intentOk.putExtra("jifen", "0");
							startActivity(intentOk);
							finish();
						} else {
							url = FastJsonUtils.getStr(baseJson.getObj(), "url");
							orderId = FastJsonUtils.getStr(baseJson.getObj(), "order_id");
							String money = payMoneyTv.getText().toString();
							// Channels "1" and "2" both pass the server's "ping" value to ping;
							// only the WeChat branch first stores the url and money in UserPF.
							if (pay_type_w.equals("1")) {
								ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
							} else if(pay_type_w.equals("2")){
								System.out.println("------------------------------微信");
								ShopApplication.UserPF.saveOredrUrl(url);
								ShopApplication.UserPF.saveOredrMoney(money);
								ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
							}else {
								Intent intentOk = new Intent(context, OrderOkActivity.class);
								intentOk.putExtra("url", url);
								intentOk.putExtra("money",money);
								intentOk.putExtra("pay_type_w", pay_type_w);
								intentOk.putExtra("jifen", "0");
								startActivity(intentOk);
								finish();
							}
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						Log.d("================", e);
						PRogDialog.ProgressDialogDismiss();
					}

					@Override
					public void onResponesefinish() {
						// Closes the progress dialog that postBill opened.
						PRogDialog.ProgressDialogDismiss();
						super.onResponesefinish();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_top_up_totel_sure_btn:
			// Only a balance-only order asks for confirmation, showing the balance to be used;
			// Cancel just closes the dialog and sends nothing.
			if (isbalbance.equals("1") && !isShow.equals("1")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("提示").setMessage("本次使用余额" + useMoneyTv.getText().toString())
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								postBill();

							}
						}).setNegativeButton("取消", null);
				alert.create().show();
			} else {
				postBill();
			}
			break;
		case R.id.phone_top_up_back:
			finish();
			break;
		case R.id.phone_top_up_alipay_rb:
			pay_type_w = "1";
			// Choosing one channel unchecks the other here in code, which keeps pay_type_w and the
			// two buttons in step.
			weChatRb.setChecked(false);
			break;
		case R.id.phone_top_up_wechat_rb:
			pay_type_w = "2";
			alipayRb.setChecked(false);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		payBtn.setOnClickListener(this);
		// Result of the online payment: "success" opens the success page with the same extras as a
		// balance-only order, while "cancel" and "fail" show a message and close the screen.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				// Any other pay_result value leaves the screen open.
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) {
					Intent intentOk = new Intent(this, OrderOkActivity.class);
					intentOk.putExtra("money", payMoneyTv.getText().toString());
					intentOk.putExtra("url", url);
					intentOk.putExtra("pay_type_w", pay_type_w);
					intentOk.putExtra("jifen", "0");
					startActivity(intentOk);
					finish();
				}
				data.getExtras().getString("error_msg");
				data.getExtras().getString("extra_msg");
				String canceldText = getResources().getString(R.string.pay_cancel);
				String failText = getResources().getString(R.string.pay_fail);
				if ("cancel".equals(result)) {
					showMsg(canceldText);
					finish();
				} else if ("fail".equals(result)) {
					showMsg(failText);
					finish();
				}
			}
		} else if (resultCode == RESULT_OK) {
			if (request_code == requestCode || ADD_ADDRESS_REQUEST_CODE == requestCode) {
				ShopApplication.UserPF.readAddressSel();
				ShopApplication.UserPF.readAddressName();
				ShopApplication.UserPF.readAddressPhone();
			}
		}

	}
}

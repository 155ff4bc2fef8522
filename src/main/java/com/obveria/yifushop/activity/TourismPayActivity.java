/*
 * Runs a checkout screen for a tourism order. It reads price, balance and point limits from the
 * launching Intent and lets the user pick one of three payment rows. It recomputes balanceMoney,
 * totalMoney and isbalbance each time the points field changes. The pay button calls ZhiFu, which
 * checks points in steps of 100 and posts the order through AppAction. The response either opens
 * OrderOkActivity directly or passes a "ping" value to the inherited ping method. onActivityResult
 * handles results for REQUEST_CODE_PAYMENT. All steps share state through fields, so initDate must
 * run before any click or text change.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BasePingActivity;
import com.obveria.yifushop.view.AN_Utils;

import java.math.BigDecimal;

/**
 * 旅游支付
 */
public class TourismPayActivity extends BasePingActivity implements
		View.OnClickListener {
	/**
	 * onActivityResult compares the returned request code with this value before reading the
	 * payment result.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private RelativeLayout dd_zhifubao, dd_weixin, dd_yuer;
	private ImageView ivdd_zhifubao, ivdd_weixin, ivdd_yuer;
	private ImageView iv_zhi;
	/**
	 * dd_jiner shows the amount still to pay outside the balance, dd_shiyongyuer the part taken
	 * from the balance, and dd_jifen_shu the usable point limit.
	 */
	private TextView dd_yuer1, dd_jiner, dd_shiyongyuer, dd_jifen_shu;
	private RelativeLayout dd_zhifu;
	// 支付宝是否选中
	private boolean isZhifubao = true;
	// 微信是否选中
	private boolean isWeixin = false;
	// 余额是否选中
	private boolean isYuer = false;
	private EditText dd_xiaohao_jifen;
	private String shiyong_jifen;
	//  可用积分
	private String keyongjifen;
	//  最大使用积分
	private String zuidashiyongjifen;
	private String yunhu_yuer;
	/**
	 * These are float copies of the string extras: available points, maximum points, entered
	 * points and balance.
	 */
	private float ky_jifen;
	private float zdsy_jifen;
	private float sy_jifen;
	private float yh_yuer;
	/**
	 * Holds the last text seen by onTextChanged; afterTextChanged checks its length to choose the
	 * empty or non-empty branch.
	 */
	CharSequence temp;
	private float sp_jiage;
	// 每个商品的id
	private String goods_id;
	private String shangpinjiage;
	private Context context;
	// 判断选中那种方式支付
	private int zhifu_leixing = 1;
	/**
	 * Both amounts are rounded to 2 decimals in ZhiFu before they are sent as strings.
	 */
	private double balanceMoney;
	private double totalMoney;
	private String url;
	private String user_id;
	/**
	 * isbalbance is "1" or "0"; it is sent with the order and decides whether the response skips
	 * external payment.
	 */
	private String isbalbance, pay_type_w, usertime, userphone, user_name, dateOf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourism_pay);
		// Kept so the anonymous watcher and HTTP callback can build toasts and Intents.
		context = this;
		user_id = ShopApplication.UserPF.readUserId();
		// Views must be bound before initDate writes text. AnniuColor then clears all ticks, and
		// the first row is marked to match the default isZhifubao = true.
		initView();
		initDate();
		AnniuColor();
		ivdd_zhifubao.setImageResource(R.drawable.orderaplay_sel);
	}

	private void initView() {
		iv_zhi = (ImageView) findViewById(R.id.type_all_back);
		dd_zhifu = (RelativeLayout) findViewById(R.id.my_hui_button);
		dd_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
		dd_weixin = (RelativeLayout) findViewById(R.id.rl_weizhifu);
		dd_yuer = (RelativeLayout) findViewById(R.id.rl_dingdan_yuer);
		ivdd_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao_dingdan);
		ivdd_weixin = (ImageView) findViewById(R.id.iv_weixin_duihao);
		ivdd_yuer = (ImageView) findViewById(R.id.iv_dingdan_yuer);
		dd_jiner = (TextView) findViewById(R.id.tv_jg2);
		dd_yuer1 = (TextView) findViewById(R.id.tv_dd_yuer);
		dd_shiyongyuer = (TextView) findViewById(R.id.tv_dd_shiyongyuer);
		dd_jifen_shu = (TextView) findViewById(R.id.textView6);
		dd_xiaohao_jifen = (EditText) findViewById(R.id.cust_jinqian);
		dd_zhifu.setOnClickListener(this);
		iv_zhi.setOnClickListener(this);
		dd_zhifubao.setOnClickListener(this);
		dd_weixin.setOnClickListener(this);
		dd_yuer.setOnClickListener(this);
	}

	private void initDate() {
		Intent intent = getIntent();
		yunhu_yuer = intent.getStringExtra("my_money");
		shangpinjiage = intent.getStringExtra("all_price");
		goods_id = intent.getStringExtra("travel_id");
		zuidashiyongjifen = intent.getStringExtra("max_integral");
		keyongjifen = intent.getStringExtra("my_integral");
		usertime = intent.getStringExtra("micro_time");
		user_name = intent.getStringExtra("name");
		userphone = intent.getStringExtra("tel");
		dateOf = intent.getStringExtra("date");

		if (!StringUtils.isEmpty(keyongjifen)) {
			// Shows the smaller of the two limits; for example, max 500 and available 300 shows
			// 300.
			if (Integer.parseInt(zuidashiyongjifen) > Integer
					.parseInt(keyongjifen)) {
				dd_jifen_shu.setText("积分支付可用:" + keyongjifen + "积分");
			} else {
				dd_jifen_shu.setText("积分支付可用:" + zuidashiyongjifen + "积分");
			}
		} else {
			dd_jifen_shu.setText("积分支付可用: 0 积分");
		}
		// Float.parseFloat throws on a missing or non-numeric value, so the all_price and my_money
		// extras must hold numbers.
		sp_jiage = Float.parseFloat(shangpinjiage);
		yh_yuer = Float.parseFloat(yunhu_yuer);
		// isbalbance is "1" when the balance covers the price, equal amounts included.
		if (yh_yuer >= sp_jiage) {
			isbalbance = "1";
		} else {
			isbalbance = "0";
		}

		AN_Utils.setPricePoint(dd_xiaohao_jifen);
		dd_xiaohao_jifen.addTextChangedListener(new TextWatcher() {
			double shortfall;
			double yuer;
			double zongjiner;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (temp.length() != 0) {
					// 支付的积分
					shiyong_jifen = dd_xiaohao_jifen.getText().toString()
							.trim();
					// A missing point extra counts as 0 points, as the screen shows it.
					ky_jifen = StringUtils.isEmpty(keyongjifen) ? 0 : Float.parseFloat(keyongjifen);
					zdsy_jifen = StringUtils.isEmpty(zuidashiyongjifen) ? 0 : Float.parseFloat(zuidashiyongjifen);
					// Points convert to money at 100 points per unit, so 500 points take 5.0 off
					// the price.
					sy_jifen = Float.parseFloat(shiyong_jifen);
					if (yh_yuer > sp_jiage) {
						dd_shiyongyuer.setText("￥" + (sp_jiage));
						yuer = sp_jiage - sy_jifen / 100.0F;
						isbalbance = "1";
						zongjiner = yuer;
					} else {
						dd_shiyongyuer.setText("￥" + (yh_yuer));
						// Example with price 300, balance 298 and 500 points: 300 - 298 - 5 = -3 <
						// 0, so yuer = 295 and zongjiner becomes 0. With balance 100 instead, the
						// result is 195, so yuer stays 100 and zongjiner is 195.
						if (sp_jiage - yh_yuer - sy_jifen / 100.0F < 0.0F) {
							yuer = sp_jiage - sy_jifen / 100.0F;
						} else {
							yuer = yh_yuer;
						}

					}

					BigDecimal bg = new BigDecimal(yuer);
					balanceMoney = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
							.doubleValue();

					if (sp_jiage > yh_yuer) {
						if (sp_jiage - yh_yuer - sy_jifen / 100.0F < 0.0F) {
							zongjiner = 0;
						} else {
							dd_jiner.setText("￥" + (sp_jiage - yh_yuer));
							zongjiner = sp_jiage - yh_yuer - sy_jifen / 100.0F;
						}
					} else {
						dd_jiner.setText("￥" + (0));
					}

					BigDecimal zongjiner_bg = new BigDecimal(zongjiner);
					totalMoney = zongjiner_bg.setScale(2, BigDecimal.ROUND_HALF_UP)
							.doubleValue();

					// Limits are checked after the amounts are computed. Clearing the field fires
					// this watcher again with empty text, which resets everything to the no-points
					// amounts.
					if (sy_jifen > ky_jifen) {
						Toast.makeText(context, "对不起,您的积分不足!", Toast.LENGTH_SHORT)
								.show();
						dd_xiaohao_jifen.getText().clear();
					} else if (sy_jifen > zdsy_jifen && sy_jifen <= ky_jifen) {
						Toast.makeText(context, "对不起,积分抵扣不能超过商品50%价格",
								Toast.LENGTH_SHORT).show();
						dd_xiaohao_jifen.getText().clear();
					} else if (sy_jifen <= zdsy_jifen && sy_jifen <= ky_jifen) {
						// The rounded amounts are shown only when both limits hold.
						dd_shiyongyuer.setText("￥" + balanceMoney);
						if (yh_yuer >= sp_jiage) {
							isbalbance = "1";
							dd_jiner.setText(totalMoney + "余额支付");
						} else {
							isbalbance = "0";
							dd_jiner.setText("" + totalMoney);
						}

					}

				} else {
					// With no points entered, no points are sent and the external amount is price
					// minus balance, rounded to 2 decimals.
					shiyong_jifen = "";
					sy_jifen = 0;
					if (sp_jiage > yh_yuer) {
						shortfall = sp_jiage - yh_yuer;
						BigDecimal bg = new BigDecimal(shortfall);
						double rounded = bg.setScale(2,
								BigDecimal.ROUND_HALF_UP).doubleValue();
						dd_jiner.setText("" + rounded);
						totalMoney = rounded;

					} else {
						dd_jiner.setText("￥" + sp_jiage + "余额支付");
						totalMoney = sp_jiage;
					}
					// The balance used is the smaller of price and balance.
					if (yh_yuer > sp_jiage) {
						dd_shiyongyuer.setText("￥" + sp_jiage);
						balanceMoney = sp_jiage;
					} else {
						dd_shiyongyuer.setText("￥" + yh_yuer);
						balanceMoney = yh_yuer;
					}
				}
			}
		});
		// The label shows the balance stored in preferences, while the calculations use the
		// my_money extra.
		dd_yuer1.setText("￥" + ShopApplication.UserPF.readBalance());
		// These are the starting amounts before any input, unrounded until ZhiFu. For example,
		// price 120.5 and balance 100 give totalMoney 20.5 and balanceMoney 100.
		if (sp_jiage > yh_yuer) {
			dd_jiner.setText("￥" + (sp_jiage - yh_yuer));
			totalMoney = sp_jiage - yh_yuer;
		} else {
			dd_jiner.setText("￥" + sp_jiage + "余额支付");
			totalMoney = sp_jiage;
		}
		if (yh_yuer > sp_jiage) {
			dd_shiyongyuer.setText("￥" + sp_jiage);
			balanceMoney = sp_jiage;
		} else {
			dd_shiyongyuer.setText("￥" + yh_yuer);
			balanceMoney = yh_yuer;
		}
	}

	/**
	 * Resets all three tick icons; each caller then sets the selected row's icon, so exactly one
	 * tick shows.
	 */
	private void AnniuColor() {
		ivdd_weixin.setImageResource(R.drawable.icon_right);
		ivdd_yuer.setImageResource(R.drawable.icon_right);
		ivdd_zhifubao.setImageResource(R.drawable.icon_right);
	}

	@Override
	public void onClick(View v) {
		// Each row click sets one of the three flags and clears the other two.
		switch (v.getId()) {
		case R.id.type_all_back:
			finish();
			break;
		case R.id.rl_zhifubao:
			isZhifubao = true;
			isWeixin = false;
			isYuer = false;
			AnniuColor();
			ivdd_zhifubao.setImageResource(R.drawable.orderaplay_sel);
			break;

		case R.id.rl_weizhifu:
			isWeixin = true;
			isYuer = false;
			isZhifubao = false;
			AnniuColor();
			ivdd_weixin.setImageResource(R.drawable.orderaplay_sel);
			break;

		case R.id.rl_dingdan_yuer:
			isYuer = true;
			isWeixin = false;
			isZhifubao = false;
			AnniuColor();
			ivdd_yuer.setImageResource(R.drawable.orderaplay_sel);
			break;

		case R.id.my_hui_button:
			if (isZhifubao && !isWeixin && !isYuer) {
				Log.e("==============", "支付宝");
				zhifu_leixing = 1;
				pay_type_w = "1";
				ZhiFu();
			} else if (isWeixin && !isZhifubao && !isYuer) {
				Log.e("==============", "微信");
				// Sets type 2 only after the AN_Utils installation check passes; otherwise a toast
				// is shown and no request is sent.
				if (AN_Utils.isWeixinAvilible(context)) {
					zhifu_leixing = 2;
					pay_type_w = "2";
					ZhiFu();
					AN_Utils.getToast(context, "此功能暂未开通，敬请期待");
				} else {
					AN_Utils.getToast(context, "您未安装微信，请安装后使用");
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 提交旅游订单支付请求
	 */
	public void ZhiFu() {
		// Empty points are sent as "0". Otherwise the last value parsed by the watcher must be a
		// multiple of 100 that is at least 100: 300 passes, while 50 and 250 show a toast and send
		// nothing.
		if (StringUtils.isEmpty(shiyong_jifen)) {
			shiyong_jifen = "0";
		} else {
			if (sy_jifen < 100) {
				Toast.makeText(context, "积分数额为100的整数倍!", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (sy_jifen % 100 != 0) {
				Toast.makeText(context, "积分数额为100的整数倍!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
		// Re-rounding keeps the string forms at no more than two decimal places, whichever path
		// last set the fields.
		balanceMoney = new BigDecimal(balanceMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		totalMoney = new BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		// Arguments follow postTourismPay's parameter order; the city argument is a fixed literal.
		AppAction.getInstance().postTourismPay(context, zhifu_leixing + "",
				user_id, user_name, userphone, usertime, isbalbance, balanceMoney + "",
				shiyong_jifen, "哈尔滨", goods_id, dateOf, totalMoney + "",
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// The url is kept in a field because onActivityResult later forwards it to
						// OrderOkActivity.
						url = FastJsonUtils.getStr(baseJson.getObj(),
								"url");
						// "1" means the balance covered the price, so no external payment is
						// started and the order page opens directly.
						if (isbalbance.equals("1")) {
							Intent intentOk = new Intent(context,
									OrderOkActivity.class);
							intentOk.putExtra("money", "");
							intentOk.putExtra("url", url);
							intentOk.putExtra("jifen", dd_xiaohao_jifen
									.getText().toString());
							intentOk.putExtra("pay_type_w", "0");
							startActivity(intentOk);
							finish();
						} else {
							Log.e("============zhifu", url);
							// Types 2 and 1 both pass the response's "ping" value to the inherited
							// ping method; any other type opens OrderOkActivity directly.
							if (zhifu_leixing == 2) {

								ping(FastJsonUtils.getStr(baseJson.getObj(),
										"ping"));
								Log.e("============zhifu", "成功");
							} else if (zhifu_leixing == 1) {
								System.out
										.println("------------------------------微信");
								ping(FastJsonUtils.getStr(baseJson.getObj(),
										"ping"));
							} else {
								Intent intentOk = new Intent(context,
										OrderOkActivity.class);
								intentOk.putExtra("url", url);
								intentOk.putExtra("money", yh_yuer);
								intentOk.putExtra("jifen", dd_xiaohao_jifen
										.getText().toString());
								intentOk.putExtra("pay_type_w", zhifu_leixing);
								startActivity(intentOk);
								finish();
							}

						}

					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						Toast.makeText(context, e, Toast.LENGTH_SHORT).show();

					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/*
		 * 支付页面返回处理
		 */
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				// With RESULT_OK, the result Intent and its extras are read without a null check.
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值 
				* "success" - 支付成功 
				* "fail"    - 支付失败 
				* "cancel"  - 取消支付
				*/
				if ("success".equals(result)) {
					// On success the order page gets the amount paid and the points text, and this
					// screen closes.
					Intent intentOk = new Intent(this, OrderOkActivity.class);
					intentOk.putExtra("money", "" + totalMoney);
					intentOk.putExtra("url", url);
					intentOk.putExtra("jifen", dd_xiaohao_jifen.getText()
							.toString());
					intentOk.putExtra("pay_type_w", "" + zhifu_leixing);
					startActivity(intentOk);
					finish();
				}
				data.getExtras().getString("error_msg");
				data.getExtras().getString("extra_msg");
				String canceldText = getResources().getString(
						R.string.pay_cancel);
				String failText = getResources().getString(R.string.pay_fail);
				// Cancel and fail each show a string resource and close the screen; success has
				// already closed it above.
				if ("cancel".equals(result)) {
					showMsg(canceldText);
					finish();
				} else if ("fail".equals(result)) {
					showMsg(failText);
					finish();
				}
			}
		}

	}

}

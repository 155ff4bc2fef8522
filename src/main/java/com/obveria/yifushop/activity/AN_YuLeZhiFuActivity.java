/*
 * Runs the checkout screen for an entertainment booking. It reads the price, points limits and
 * booking details from the launching intent and the stored balance, then splits the price into a
 * part paid from balance (balanceMoney) and a remainder (totalMoney). A watcher on the points
 * field recomputes both as points are typed, at 100 points per currency unit, and clears the field
 * when the amount is over a limit. Submitting with Alipay selected calls ZhiFu, which checks the
 * points and posts the order. The reply either opens OrderOkActivity at once or goes to ping, and
 * a payment page result arrives in onActivityResult.
 */
package com.obveria.yifushop.activity;

import android.app.Activity;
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
import com.obveria.yifushop.view.AN_Utils;
import com.obveria.yifushop.view.BasePinActivity;

import java.math.BigDecimal;

/**
 * 娱乐头支付界面
 * 	zhifu_leixing  支付类型  1为支付宝   2为微信
 *  isbalbance 是否完全用余额祛除  0为不是  1为是
 */
public class AN_YuLeZhiFuActivity extends BasePinActivity implements View.OnClickListener{
	private Context context;
	private TextView dd_jiner,dd_yuer1,dd_shiyongyuer,dd_jifen_shu;
	private ImageView iv_zhi,ivdd_zhifubao,ivdd_weixin,ivdd_yuer;
	private RelativeLayout dd_zhifu,dd_zhifubao,dd_weixin,dd_yuer;
	private EditText dd_xiaohao_jifen;
	/**
	 * Payment choice flags; each row click sets exactly one of them to true. Alipay starts
	 * selected, matching the icon set in onCreate.
	 */
	private boolean isZhifubao = true,isWeixin = false,isYuer = false;
	private String userphone,usertime,beizhu,user_id,yunhu_yuer,shangpinjiage,zuidashiyongjifen,keyongjifen,
	isbalbance,sssss,shiyong_jifen,user_name,goods_id;
	/**
	 * balanceMoney is the amount taken from the balance and totalMoney is the amount left to pay.
	 * Both are rounded to two places and sent as strings by ZhiFu.
	 */
	private double balanceMoney,totalMoney;
	/**
	 * Numeric copies of the price, balance and points values; sy_jifen is the points entered, with
	 * 0 meaning none.
	 */
	private float sp_jiage ,yh_yuer,ky_jifen, zdsy_jifen ,sy_jifen;
	/**
	 * Set in onTextChanged and read in afterTextChanged to tell whether the points field is empty.
	 */
	CharSequence inputText;
	private int zhifu_leixing = 1;
	/**
	 * Request code that onActivityResult matches before it reads the payment result.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * Holds the "url" field of the order reply so it can be forwarded to OrderOkActivity,
	 * including from onActivityResult.
	 */
	private String url_ceshi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yule_zhifu);
		context = this;
		user_id = ShopApplication.UserPF.readUserId();
		// initView must run first, because initDate writes to the views it looks up.
		initView();
		initDate();
		// Resets all three check icons, so the next line can mark Alipay to match isZhifubao.
		AnniuColor();
		ivdd_zhifubao.setImageResource(R.drawable.orderaplay_sel);
	}


	private void initView(){
		iv_zhi = (ImageView)findViewById(R.id.type_all_back);
		dd_zhifu = (RelativeLayout)findViewById(R.id.my_hui_button);
		dd_zhifubao = (RelativeLayout)findViewById(R.id.rl_zhifubao);
		dd_weixin = (RelativeLayout)findViewById(R.id.rl_weizhifu);
		dd_yuer = (RelativeLayout)findViewById(R.id.rl_dingdan_yuer);
		ivdd_zhifubao = (ImageView)findViewById(R.id.iv_zhifubao_dingdan);
		ivdd_weixin = (ImageView)findViewById(R.id.iv_weixin_duihao);
		ivdd_yuer = (ImageView)findViewById(R.id.iv_dingdan_yuer);
		dd_jiner = (TextView)findViewById(R.id.tv_jg2);
		dd_yuer1 = (TextView)findViewById(R.id.tv_dd_yuer);
		dd_shiyongyuer = (TextView)findViewById(R.id.tv_dd_shiyongyuer);
		dd_jifen_shu = (TextView)findViewById(R.id.textView6);
		dd_xiaohao_jifen = (EditText)findViewById(R.id.cust_jinqian);
		dd_zhifu.setOnClickListener(this);
		iv_zhi.setOnClickListener(this);
		dd_zhifubao.setOnClickListener(this);
		dd_weixin.setOnClickListener(this);
		dd_yuer.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initDate(){
		Intent intent = getIntent();
		user_name = intent.getStringExtra("username");
		userphone = intent.getStringExtra("userphone");
		goods_id = intent.getStringExtra("goods_id");
		shangpinjiage = intent.getStringExtra("jiage");
		zuidashiyongjifen = intent.getStringExtra("zuidajifen");
		keyongjifen = intent.getStringExtra("keyongjifen");
		usertime = intent.getStringExtra("usertime");
		beizhu = intent.getStringExtra("beizhu");
		yunhu_yuer = ShopApplication.UserPF.readBalance();
		if (!StringUtils.isEmpty(keyongjifen)) {
			dd_jifen_shu.setText("积分支付可用:" + zuidashiyongjifen + "积分");
		}else{
			dd_jifen_shu.setText("积分支付可用: 0 积分");
		}
		// Price and balance are parsed once here and reused by the watcher; a missing or
		// non-numeric value throws at this point.
		sp_jiage = Float.parseFloat(shangpinjiage);
		yh_yuer = Float.parseFloat(yunhu_yuer);
		// A balance equal to the price gives "0" here, but the block below then sets "1" for that
		// case, so the later value is the one kept.
		if (yh_yuer > sp_jiage) {
			isbalbance = "1";
		}else{
			isbalbance = "0";
		}
		AN_Utils.setPricePoint(dd_xiaohao_jifen);
		dd_xiaohao_jifen.addTextChangedListener(new TextWatcher() {
			double shortfall,yuer,zongjiner;
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				inputText = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Calling clear() inside this method fires the watcher again with empty text, so
				// every rejected entry falls through to the else branch and restores the no-points
				// amounts.
				if (inputText.length() != 0) {
					shiyong_jifen = dd_xiaohao_jifen.getText().toString().trim();
					// Missing points extras count as 0 points, as the label shows.
					ky_jifen = StringUtils.isEmpty(keyongjifen) ? 0 : Float.parseFloat(keyongjifen);
					zdsy_jifen = StringUtils.isEmpty(zuidashiyongjifen) ? 0 : Float.parseFloat(zuidashiyongjifen);
					sy_jifen = Float.parseFloat(shiyong_jifen);
					// Example with price 50 and balance 80, entering 1000 points: yuer is 50 - 10
					// = 40, so 40 comes from the balance.
					if (yh_yuer > sp_jiage) {
						dd_shiyongyuer.setText("￥"+sp_jiage);
						yuer = sp_jiage - (sy_jifen/100);
						isbalbance = "1";
						zongjiner = yuer;
					}else{
						dd_shiyongyuer.setText("￥"+yh_yuer);
						// Example with price 50, balance 30 and 3000 points: 50 - 30 - 30 = -10,
						// so the balance share drops to 50 - 30 = 20. With 500 points the result
						// is 15, so the full 30 is used.
						if ((sp_jiage-yh_yuer-(sy_jifen/100))<0) {
							yuer = sp_jiage-(sy_jifen/100);
						}else{
							yuer = yh_yuer;
						}
					}
					BigDecimal bg = new BigDecimal(yuer);
					balanceMoney = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					// Remainder to pay. In the 500-point example above it is 50 - 30 - 5 = 15.
					// When points cover the whole gap it is 0. When the balance is at least the
					// price, zongjiner keeps the value set above.
					if (sp_jiage> yh_yuer) {
						if ((sp_jiage-yh_yuer-(sy_jifen/100))<0) {
							zongjiner = 0;
						}else{
							dd_jiner.setText("￥"+(sp_jiage - yh_yuer ));
							zongjiner = sp_jiage - yh_yuer-(sy_jifen/100);
						}
					}else{
						dd_jiner.setText("￥"+0);
					}
					BigDecimal zongjiner_bg = new BigDecimal(zongjiner);
					totalMoney = zongjiner_bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					// The available-points check comes first, so going over both limits shows only
					// the "not enough points" message.
					if (sy_jifen > ky_jifen ) {
						Toast.makeText(context, "对不起,您的积分不足!", Toast.LENGTH_SHORT).show();
						dd_xiaohao_jifen.getText().clear();
					}else{
						if (sy_jifen > zdsy_jifen && sy_jifen <= ky_jifen) {
							Toast.makeText(context, "对不起,积分抵扣不能超过商品50%价格", Toast.LENGTH_SHORT).show();
							dd_xiaohao_jifen.getText().clear();
						}else {
							// Only points within both limits update the labels; isbalbance follows
							// balance versus price, not the payment after points.
							if (sy_jifen <= zdsy_jifen && sy_jifen <= ky_jifen) {
								dd_shiyongyuer.setText("￥"+balanceMoney);
								if (yh_yuer >sp_jiage ) {
									isbalbance = "1";
									dd_jiner.setText(totalMoney+"余额支付");
								}else{
									isbalbance = "0";
									dd_jiner.setText(""+totalMoney);
								}
							}
						}
					}
				}else{
					// No points (or rejected ones cleared): nothing is deducted.
					shiyong_jifen = null;
					sy_jifen = 0;
					// Same split as the initial state set at the end of initDate. Example: price
					// 50 and balance 30 give a remainder of 20.0 and a balance share of 30.
					if (sp_jiage > yh_yuer) {
						shortfall = sp_jiage - yh_yuer;
						BigDecimal bg = new BigDecimal(shortfall);
						isbalbance = "0";
						double rounded = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						dd_jiner.setText(""+rounded);
						totalMoney = rounded;
					}else{
						isbalbance = "1";
						dd_jiner.setText("￥"+sp_jiage+"余额支付");
						totalMoney = sp_jiage;
					}
					if (yh_yuer > sp_jiage) {
						dd_shiyongyuer.setText("￥"+sp_jiage);
						balanceMoney = sp_jiage;
					}else{
						dd_shiyongyuer.setText("￥"+yh_yuer);
						balanceMoney = yh_yuer;
					}
				}
			}
		});
		dd_yuer1.setText("￥"+ShopApplication.UserPF.readBalance());
		// Initial state before any points are typed. A balance equal to the price counts as paid
		// by balance, so isbalbance becomes "1".
		if (sp_jiage > yh_yuer) {
			isbalbance = "0";
			totalMoney = sp_jiage - yh_yuer;
			dd_jiner.setText("￥"+new BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		}else{
			isbalbance = "1";
			dd_jiner.setText("￥"+sp_jiage+"余额支付");
			totalMoney = sp_jiage;
		}
		if (yh_yuer > sp_jiage) {
			dd_shiyongyuer.setText("￥"+sp_jiage);
			balanceMoney = sp_jiage;
		}else{
			dd_shiyongyuer.setText("￥"+yh_yuer);
			balanceMoney = yh_yuer;
		}
	}


	@Override
	public void onClick(View v) {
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
			// Only the Alipay choice sends the order. WeChat shows a message, and with the balance
			// row selected neither branch runs, so nothing happens.
			if (isZhifubao == true && isWeixin == false && isYuer == false) {
				Log.e("==============", "支付宝");
				zhifu_leixing = 1;
				ZhiFu();
			}else if(isWeixin == true && isZhifubao == false && isYuer == false){
				Log.e("==============", "微信");
				if(AN_Utils.isWeixinAvilible(context)){
					zhifu_leixing = 2;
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
	 * 支付接口&积分抵扣
	 */
	public void ZhiFu() {
		// No points becomes "0" in the request. Any other amount must be at least 100 and a
		// multiple of 100: 250 is rejected and 300 passes.
		if (StringUtils.isEmpty(shiyong_jifen)) {
			shiyong_jifen = "0";
		}else{
			if (sy_jifen<100) {
				Toast.makeText(context, "积分数额为100的整数倍!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (sy_jifen%100 != 0) {
				Toast.makeText(context, "积分数额为100的整数倍!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Rounded again with HALF_UP because BigDecimal(double) takes the exact binary value. For
		// example, 0.125 becomes 0.13.
		balanceMoney = new BigDecimal(balanceMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		totalMoney = new BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		AppAction.getInstance().postYuleZhiFu(context, zhifu_leixing+"", user_id,
				user_name,userphone,usertime,isbalbance,balanceMoney + "",shiyong_jifen,
				beizhu,goods_id, totalMoney + ""	,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						url_ceshi = FastJsonUtils.getStr(baseJson.getObj(), "url");
						// With isbalbance "1" the reply is treated as complete, and
						// OrderOkActivity receives the balance yh_yuer as "money". Otherwise the
						// reply's "ping" field is passed to ping.
						if (isbalbance.equals("1")) {
							Intent intentOk = new Intent(AN_YuLeZhiFuActivity.this, OrderOkActivity.class);
							intentOk.putExtra("url", url_ceshi);
							intentOk.putExtra("money",""+yh_yuer);
							intentOk.putExtra("jifen",dd_xiaohao_jifen.getText().toString());
							intentOk.putExtra("pay_type_w","0");
							startActivity(intentOk);
							finish();
						}else{
							if (zhifu_leixing == 2) {
								ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
							}else if (zhifu_leixing == 1) {
								ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
							}else{
								Intent intentOk = new Intent(AN_YuLeZhiFuActivity.this, OrderOkActivity.class);
								intentOk.putExtra("url", url_ceshi);
								intentOk.putExtra("money",""+yh_yuer);
								intentOk.putExtra("jifen",dd_xiaohao_jifen.getText().toString());
								intentOk.putExtra("pay_type_w","0");
								startActivity(intentOk);
								finish();
							}
						}
					}
					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						// Shows the failure text from the handler; the screen stays open so the
						// user can retry.
						Toast.makeText(AN_YuLeZhiFuActivity.this.context, e, Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
					}
				});
	}

	/**
	 * Puts all three rows back to the unselected icon before the caller marks the chosen one.
	 */
	private void AnniuColor(){
		ivdd_weixin.setImageResource(R.drawable.icon_right);
		ivdd_yuer.setImageResource(R.drawable.icon_right);
		ivdd_zhifubao.setImageResource(R.drawable.icon_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// A "success" result opens OrderOkActivity with totalMoney and closes this screen. A
			// "cancel" or "fail" result passes the matching string resource to showMsg. Any other
			// value shows nothing.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)){
					Intent  intentOk= new Intent(this,OrderOkActivity.class);
					intentOk.putExtra("money",""+totalMoney);	
					intentOk.putExtra("url",url_ceshi);
					intentOk.putExtra("jifen",dd_xiaohao_jifen.getText().toString());
					intentOk.putExtra("pay_type_w","0");
					startActivity(intentOk);
					finish();
				}
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				String canceldText = getResources().getString(R.string.pay_cancel);
				String failText = getResources().getString(R.string.pay_fail);
				if ("cancel".equals(result)) {
					showMsg(canceldText);
				} else if ("fail".equals(result)) {
					showMsg(failText);
				}
			}
		}
	}
}

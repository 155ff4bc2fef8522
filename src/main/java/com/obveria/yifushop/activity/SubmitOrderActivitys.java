/*
 * Runs the order-confirmation screen: it reads the price, points limits, freight and goods data
 * from the launching intent, and the balance and stored address from ShopApplication.UserPF.
 * initData works out how much the balance covers (balanceMoney), what is left to pay (totalMoney)
 * and the flag isbalbance. The points field's TextWatcher and the coupon result in
 * onActivityResult recompute these same three fields. Pressing the submit layout checks the
 * address and points, may ask to confirm balance use, then calls zhiFu or killZhiFu, which post
 * the order and then open OrderOkActivity or pass the returned "ping" string to the inherited ping
 * method. onCreate must run initView before initData and initLis, because they read the views and
 * extras it sets up.
 */
package com.obveria.yifushop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.AppManager;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BasePingActivity;
import com.obveria.yifushop.view.AN_Utils;
import com.obveria.yifushop.widget.PRogDialog;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 提交订单
 */
public class SubmitOrderActivitys extends BasePingActivity implements View.OnClickListener {

    /**
     * The activity itself, used for toasts, dialogs and intents inside anonymous listeners, where
     * `this` would be the listener.
     */
    private Context context = SubmitOrderActivitys.this;

    private LinearLayout address, time, remark, good_list,submitCouponsLayoutz,arrive_wx_layout,arrive_pay_layout;
    private TextView address_text, add, name, phone, time_sel, good_list_index,sunmit_point_tv,
            freight_price, remark_text, total_money, all_jine_text, me_balbance, play_balbance;
    private LinearLayout sure_btn;

    /**
     * Starts true and is set false only when a default-address request fails; onClick uses it to
     * choose between submitting directly and asking for or confirming an address.
     */
    private boolean hasDefautlAddress = true;

    /**
     * Captured once when the activity is built and used only as the time picker's starting value;
     * the picker callback's parameters shadow these names, so a chosen time goes only to time_sel.
     */
    private int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private int minute = Calendar.getInstance().get(Calendar.MINUTE);
    private RadioButton alipay_rb;

    private boolean aliOrArr = true;
    /**
     * Payment type sent with every order; after a successful post that does not use the balance,
     * the value "1" is what leads to the ping call. The shown code never changes it.
     */
    private String pay_type_w = "1";

    /**
     * Request code checked in onActivityResult for a payment result carrying a "pay_result" extra.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Used when opening AddressListActivity; onActivityResult handles it together with
     * ADD_ADDRESS_REQUEST_CODE.
     */
    private static final int request_code = 20;
    private static final int ADD_ADDRESS_REQUEST_CODE = 21;

    /**
     * Text returned by InputTextActivity; it is passed back as the starting text when the remark
     * screen reopens, and is sent with the order.
     */
    private String remark_string = "";

    private String total = "";

    /**
     * Filled only from the "data" extra and sent by zhiFu; killZhiFu sends goods_ids, spec_id and
     * num instead.
     */
    String goods_id = "";

    /**
     * Comes from UserPF or from the "addr_id" key of a default-address response, whichever loaded
     * last.
     */
    private String address_id;

    private String orderId = "";

    /**
     * Order URL from the order response, forwarded to OrderOkActivity.
     */
    private String url = "";

    private String type = "";

    /**
     * Coupon amount as text and coupon id, both empty until CouponsListActivity returns; cu_id is
     * sent by zhiFu.
     */
    private String youhui_money = "";
    private String cu_id = "";
    private EditText submitIntegralEt;
    /**
     * shuru is the trimmed points text (empty means no points, and becomes "0" just before
     * sending); point and maxPoint are the available and maximum usable points; allMoneys is the
     * order total text.
     */
    private String shuru = "",point="",maxPoint="",allMoneys="";
    private double iShuru ,iPoint,imaxPoint,iAllmoney;
    /**
     * Compared with "1" in onClick; the shown code never changes it, so the balance-confirmation
     * dialog appears whenever isbalbance is "1".
     */
    private String isShow = "0";
    private String type1;
    private String jifen;
    /**
     * Coupon value, 0 until a coupon is chosen; every balance comparison adds it to the balance.
     */
    private double youhui_money_double = 0,payMoney;
    /**
     * Available points, maximum usable points and entered points; points become money at 100 per
     * unit through sy_jifen/100F.
     */
    private float ky_jifen;
    private float zdsy_jifen;
    private float sy_jifen;
    /**
     * Order price parsed from the total_money extra; all arithmetic here compares against it.
     */
    private float sp_jiage;
    private String balance;
    /**
     * User balance parsed from UserPF.readBalance().
     */
    private float yh_yuer; 
    private double  editStart;  
    private double editEnd; 
    /**
     * balanceMoney is the amount sent as taken from the balance; totalMoney is the amount left to
     * pay, shown and sent by killZhiFu.
     */
    private double balanceMoney;
    private double totalMoney;
    private String pc_category_id;
    private String allMoney;
    private String shop_id = "";
    private String goods_ids = "";
    private String spec_id = "";
    private String num = "";
    /**
     * "1" when balance plus coupon cover the price, "0" otherwise; it is sent to the server and
     * decides both the confirmation dialog and whether a payment step follows.
     */
    private String isbalbance;
    /**
     * Holds the CharSequence passed to beforeTextChanged; afterTextChanged checks its length to
     * choose between the points path and the empty-field path.
     */
    CharSequence temp;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so AppManager drops this instance when it
        // is destroyed.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        setContentView(R.layout.activity_submit_order);

        initView();

        initInfo();

        initData();

        initLis();

        // Checked only at start; the shown code never reads this radio button.
        alipay_rb.setChecked(true);
        
    }

	private void initView() {

        address = (LinearLayout) findViewById(R.id.address);

        address_text = (TextView) findViewById(R.id.address_text);
        add = (TextView) findViewById(R.id.add);

        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);

        time = (LinearLayout) findViewById(R.id.time);
        time_sel = (TextView) findViewById(R.id.time_sel);

        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);

        good_list = (LinearLayout) findViewById(R.id.good_list);
        good_list_index = (TextView) findViewById(R.id.good_list_index);

        freight_price = (TextView) findViewById(R.id.freight_price);

        remark = (LinearLayout) findViewById(R.id.remark);
        remark_text = (TextView) findViewById(R.id.remark_text);

        total_money = (TextView) findViewById(R.id.total_money);

        sure_btn = (LinearLayout) findViewById(R.id.sure_btn);

        all_jine_text = (TextView) findViewById(R.id.all_jine_text);

        me_balbance = (TextView) findViewById(R.id.sub_balbance);

        play_balbance = (TextView) findViewById(R.id.play_balbance);

        submitIntegralEt = (EditText) findViewById(R.id.submit_integral_et);

        submitCouponsLayoutz = (LinearLayout) findViewById(R.id.submit_coupons_layout);
        arrive_wx_layout = (LinearLayout) findViewById(R.id.arrive_wx_layout);
        arrive_pay_layout = (LinearLayout) findViewById(R.id.arrive_pay_layout);

        sunmit_point_tv  = (TextView) findViewById(R.id.sunmit_point_tv);
        
        // Both alternative payment rows are hidden, so only the layouts left visible can be used.
        arrive_wx_layout.setVisibility(View.GONE);
        arrive_pay_layout.setVisibility(View.GONE);

        // A spec_id extra marks the order kind that killZhiFu submits: the coupon entry is hidden,
        // and shop_id, goods_id and spec_id are kept to send with it.
        if(getIntent()!=null&&getIntent().getStringExtra("spec_id")!=null){
        	submitCouponsLayoutz.setVisibility(View.GONE);    	
        	shop_id = getIntent().getStringExtra("shop_id");
        	goods_ids = getIntent().getStringExtra("goods_id");
        	spec_id = getIntent().getStringExtra("spec_id");
        	Log.d("SubmitOrderActivitys",shop_id);
        	Log.d("SubmitOrderActivitys",goods_ids);
        	Log.d("SubmitOrderActivitys",spec_id);
        }

    }

	private void initData() {

    	// The raw total_money extra is shown as the goods amount; the same text is parsed into
    	// sp_jiage below.
    	all_jine_text.setText(getIntent().getStringExtra("total_money"));
      me_balbance.setText(ShopApplication.UserPF.readBalance());

        ((TextView) findViewById(R.id.window_head_name)).setText("提交订单");

        type = getIntent().getStringExtra("type");
        type1 = getIntent().getStringExtra("type");
        
        //剩余积分
        point = getIntent().getStringExtra("my_integral");
        maxPoint = getIntent().getStringExtra("max_integral");
       
        // Shows the smaller of available and maximum points, so point "500" and maxPoint "300"
        // shows "300积分". Both extras must be numeric strings, or parsing throws inside onCreate.
        if(Double.parseDouble(maxPoint)>Double.parseDouble(point)){
        	sunmit_point_tv.setText(point+ "积分");
        }else {
        	sunmit_point_tv.setText(maxPoint+ "积分");
		}
        
        allMoneys = getIntent().getStringExtra("total_money");

        freight_price.setText(getIntent().getStringExtra("freight_price"));

        // goods_id stays empty unless the "data" extra is present.
        if (getIntent() != null && getIntent().getStringExtra("data") != null) {
            goods_id = getIntent().getStringExtra("data");

            Log.d("SubmitOrderActivitys", goods_id);

        }

        good_list_index.setText(getIntent().getStringExtra("goods_list_index"));
        
        // The goods count text doubles as the quantity that killZhiFu sends as num.
        num = getIntent().getStringExtra("goods_list_index");
        
        balance = ShopApplication.UserPF.readBalance();
        pc_category_id = getIntent().getStringExtra("pc_category_id");
        sp_jiage = Float.parseFloat(allMoneys);
        yh_yuer = Float.parseFloat(balance);
        // A balance strictly above the price gives "1"; the block after the watcher overwrites
        // this and also treats equality as covered.
        if(yh_yuer > sp_jiage){
            isbalbance = "1";
        }else {
        	isbalbance = "0";
		}
        
        AN_Utils.setPricePoint(submitIntegralEt);

        submitIntegralEt.addTextChangedListener(new TextWatcher() {

            // These live in the watcher object, so values from one edit carry into the next unless
            // a branch resets them.
            double shortfall , yuer , zongjiner ;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty path: parse the points, split the price between balance, coupon and
                // points, then validate the points against both limits.
                if (temp.length() != 0) {

                    shuru = submitIntegralEt.getText().toString().trim();
                    
                    // Float.parseFloat needs shuru to be a number; point and maxPoint were already
                    // parsed in initData.
                    ky_jifen = Float.parseFloat(point);
                    zdsy_jifen = Float.parseFloat(maxPoint);
                    sy_jifen = Float.parseFloat(shuru);

                    
                    // Balance and coupon cover the price, so the balance pays price minus coupon
                    // minus points: price 50, coupon 5, 300 points gives 42. The label set here is
                    // replaced below when the points are accepted.
                    if(youhui_money_double + yh_yuer > sp_jiage){
                        play_balbance.setText(sp_jiage+youhui_money_double +"");
                        yuer = sp_jiage - youhui_money_double - sy_jifen/100F;
                        isbalbance = "1";
                        zongjiner = yuer;
                    }else {
                    	play_balbance.setText("￥" +yh_yuer);
                    	// Balance alone falls short, so the balance pays the whole balance, or
                    	// only the remainder if coupon and points cover the rest. Example: price
                    	// 50, balance 48, 300 points gives 50 − 3 = 47.
                    	if(sp_jiage -  yh_yuer - youhui_money_double - sy_jifen/100F <0){
                    		yuer =  sp_jiage - youhui_money_double - sy_jifen/100F;
                    	}else{
                    		yuer = yh_yuer;
                    	}
					}
                    
                    BigDecimal bg = new BigDecimal(yuer);
                    // Rounded half-up to two decimals; balanceMoney is what zhiFu and killZhiFu
                    // send.
                    balanceMoney = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    
                    // zongjiner is the amount still due after balance, coupon and points, clamped
                    // to 0 when negative: price 50, balance 30, coupon 5, 300 points gives 12. In
                    // the covered case it keeps the balance share set above.
                    if (sp_jiage > yh_yuer + youhui_money_double){
                    	if(sp_jiage -  yh_yuer - youhui_money_double - sy_jifen/100F <0){
                    		zongjiner =  0 ;
                    	}else{
                    		// Temporary label of price minus balance; it is replaced at the
                    		// accepted-points step.
                    		total_money.setText((sp_jiage - yh_yuer) +"");
                            zongjiner = sp_jiage - yh_yuer - youhui_money_double - sy_jifen/100F;
                    	}
                    }else {
                    	total_money.setText("0");
                    }
                    
                    BigDecimal zongjiner_bg = new BigDecimal(zongjiner);
                    totalMoney = zongjiner_bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    // Validation comes after the amounts are computed; a rejected entry clears the
                    // field, which runs this watcher again with empty text.
                    if(sy_jifen>ky_jifen){
                        Toast.makeText(context,"对不起,您的积分不足!",Toast.LENGTH_SHORT).show();
                        submitIntegralEt.getText().clear();
                    }else if (sy_jifen > zdsy_jifen  && sy_jifen <= ky_jifen) {
                        Toast.makeText(context,"对不起,积分抵扣不能超过商品50%价格",Toast.LENGTH_SHORT).show();
                        submitIntegralEt.getText().clear();
                    } else if (sy_jifen <= zdsy_jifen && sy_jifen <= ky_jifen) {                    	
                    	play_balbance.setText("￥" +balanceMoney );
                    	if (yh_yuer + youhui_money_double > sp_jiage) {
                            isbalbance = "1";
                            total_money.setText(totalMoney+"余额支付");
                        }else {
                        	isbalbance = "0";
                        	total_money.setText(totalMoney+"");
						}
					}
                }else {
                    // An empty field means no points: none are sent, and the totals sent and shown
                    // are rebuilt from price, balance and coupon only. Example: price 50, balance
                    // 30, coupon 5 leaves 15.0 to pay.
                    shuru = "";
                    sy_jifen = 0;
                    if (sp_jiage > yh_yuer + youhui_money_double){
                    	shortfall = sp_jiage - (yh_yuer + youhui_money_double);
                    	BigDecimal bg = new BigDecimal(shortfall);                    	
                    	isbalbance = "0";
                    	double rounded = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        total_money.setText(rounded + "");
                        totalMoney = rounded;
                    }else {
                        isbalbance = "1";
                        totalMoney = new BigDecimal(sp_jiage - youhui_money_double).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        total_money.setText(totalMoney + "余额支付");
                    }
                    if (yh_yuer + youhui_money_double > sp_jiage) {
                		play_balbance.setText("￥" +sp_jiage);
                		balanceMoney = sp_jiage;
                    }else{
                    	play_balbance.setText("￥" +yh_yuer);
                    	balanceMoney = yh_yuer;
                    }
                }
            }
        });

        // Replaces the plain balance text set earlier with a version prefixed by ￥.
        me_balbance.setText("￥" +ShopApplication.UserPF.readBalance());

        // These are the starting totals before any coupon or points. If the points field is never
        // edited, balanceMoney and totalMoney set here are what submit sends. Example: price 50, balance 30 gives
        // 20.0 to pay and 30 from the balance.
        if (sp_jiage > yh_yuer  + youhui_money_double){
            isbalbance = "0";
        	double shortfall = sp_jiage - (yh_yuer + youhui_money_double);
        	BigDecimal bg = new BigDecimal(shortfall);
        	double rounded = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            total_money.setText(rounded  + "");
            totalMoney = rounded;
        }else {
            isbalbance = "1";
            total_money.setText(sp_jiage + "余额支付");
            totalMoney = sp_jiage;
        }
        
        // When the balance covers the price, balanceMoney is the whole price, not the whole balance.
        if(youhui_money_double + yh_yuer > sp_jiage){   
            play_balbance.setText("￥" +sp_jiage);
            balanceMoney = sp_jiage;
        }else {
        	play_balbance.setText("￥" + yh_yuer );
        	balanceMoney = yh_yuer;
		}
    }

    private void initInfo() {

        ImageView back = (ImageView) findViewById(R.id.window_head_left_image);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.head_return_btn);
        // The back arrow only finishes the activity; nothing entered on this screen is saved.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initLis() {

        // A stored address is used only if its text, name and phone are all non-empty; otherwise
        // the server's default address is requested.
        address_id = ShopApplication.UserPF.readAddressId();
        String addresssel = ShopApplication.UserPF.readAddressSel();
        String addressname = ShopApplication.UserPF.readAddressName();
        String addressphone = ShopApplication.UserPF.readAddressPhone();
        if (StringUtils.isEmpty(addresssel) || StringUtils.isEmpty(addressname) || StringUtils.isEmpty(addressphone)){

            AppAction.getInstance().getDefaultAddress(this, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

                    // Fills the fields from the response; address_id is replaced by the server's
                    // addr_id.
                    address_id = FastJsonUtils.getStr(baseJson.getObj(), "addr_id");
                    String address = FastJsonUtils.getStr(baseJson.getObj(), "address");
                    String name1 = FastJsonUtils.getStr(baseJson.getObj(), "consignee");
                    String phone1 = FastJsonUtils.getStr(baseJson.getObj(), "phone_tel");

                    address_text.setText(address);
                    name.setText(name1);
                    phone.setText(phone1);
                    add.setVisibility(View.VISIBLE);
                    hasDefautlAddress = true;

                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    super.onResponeseFail(reason, e);
                    // Shows the prompt text that onClick later compares against to decide whether
                    // an address has been chosen.
                    hasDefautlAddress = false;
                    address_text.setText("添加默认收货地址");
                    add.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onResponesefinish() {
                    super.onResponesefinish();

                }

            });
        }else {
            // The stored address is shown and hasDefautlAddress keeps its starting value true.
            address_text.setText(addresssel);
            name.setText(addressname);
            phone.setText(addressphone);
            add.setVisibility(View.VISIBLE);
        }

        // Listeners are attached right away, while any default-address request may still be
        // running.
        good_list.setOnClickListener(this);
        address.setOnClickListener(this);
        remark.setOnClickListener(this);
        time.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        submitCouponsLayoutz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.address:
                Intent intentAddAddress = new Intent(this, AddressListActivity.class);
                // Results come back to onActivityResult under request_code.
                startActivityForResult(intentAddAddress, request_code);
                break;
            case R.id.time:

                // 24-hour picker starting at the activity's creation time; the choice is
                // zero-padded, so 9 and 5 give "09:05", and that text is sent as the delivery
                // time.
                TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                String hour = hourOfDay + "";
                                String min = minute + "";
                                if (hourOfDay < 10) {
                                    hour = "0" + hourOfDay;
                                }
                                if (minute < 10) {
                                    min = "0" + minute;
                                }
                                time_sel.setText(hour + ":" + min);
                            }

                        }, hourOfDay, minute, true);
                timePickerDialog.setTitle("选择送货时间");
                timePickerDialog.show();

                break;
            // The coupon list gets the order total and category, and replies under request code
            // 1000 with the coupon amount and id.
            case R.id.submit_coupons_layout:
                Intent couponsIntent = new Intent();
                couponsIntent.setClass(this, CouponsListActivity.class);
                couponsIntent.putExtra("allMoney",allMoneys);
                couponsIntent.putExtra("pc_category_id",pc_category_id);
                startActivityForResult(couponsIntent, 1000);
                break;
            case R.id.good_list:

                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("WEB_TITLE", "商品清单详情");
                // The goods-list page URL comes straight from the launching intent.
                intent.putExtra("URL", getIntent().getStringExtra("goods_list_message_url"));
                startActivity(intent);

                break;
            case R.id.remark:

                // Request code 44 is the one onActivityResult reads the remark under.
                Intent intentRemark = new Intent(this, InputTextActivity.class);
                intentRemark.putExtra("title", "备注");
                intentRemark.putExtra("text", remark_string);
                startActivityForResult(intentRemark, 44);

                break;
            case R.id.sure_btn:

                if (hasDefautlAddress){

                	// Points, if entered, must be at least 100 and a whole multiple of 100: 250 is
                	// rejected and 300 passes.
                	if(!StringUtils.isEmpty(shuru)){
                    	if(sy_jifen < 100) {
	                            Toast.makeText(context,"积分数额为100的整数倍!",Toast.LENGTH_SHORT).show();
	                            return;
	                    }else if(sy_jifen % 100 != 0){
	                    	Toast.makeText(context,"积分数额为100的整数倍!",Toast.LENGTH_SHORT).show();
	                        return;
	                	}
                	}

                    // With the balance in use, a dialog shows the current total text before
                    // submitting; either way spec_id decides between killZhiFu and zhiFu.
                    if (isbalbance.equals("1") && !isShow.equals("1")){
	                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
	                        alert.setTitle("提示")
	                                .setMessage("本次使用余额￥"+total_money.getText().toString())
	                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                                    @Override
	                                    public void onClick(DialogInterface dialog, int which) {
	                                    	if(getIntent()!=null&&getIntent().getStringExtra("spec_id")!=null){
	                                    		killZhiFu();
	                                    	}else{
	                                    		zhiFu();
	                                    	}                                       
	                                    }
	                                })
	                                .setNegativeButton("取消",null);
	                        alert.create().show();
                        }else { 

                        	if(getIntent()!=null&&getIntent().getStringExtra("spec_id")!=null){
                        		killZhiFu();
                        	}else{
                        		zhiFu();
                        	}                         

                        }
                } else {
                    // Without a loaded default address, submitting needs a chosen address with
                    // name and phone; the confirmed path always calls zhiFu.
                    if (address_text.getText().toString().equals("添加默认收货地址") || name.getText().toString().equals("") || phone.getText().toString().equals("")) {
                        ToastUtil.Show(this, "请选择收货地址");
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setTitle("提示")
                                .setMessage("您确定使用当前地址为收货地址吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        zhiFu();
                                    }
                                })
                                .setNegativeButton("取消",null);
                        alert.create().show();
                    }
                }


                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs after onCreate and after every return from a started activity. A complete
        // stored address replaces the fields and re-enables submit; otherwise the address shown
        // stays. A default-address request still in flight can overwrite them later.
        String addresssel = ShopApplication.UserPF.readAddressSel();
        String addressname = ShopApplication.UserPF.readAddressName();
        String addressphone = ShopApplication.UserPF.readAddressPhone();
        if (!StringUtils.isEmpty(addresssel) && !StringUtils.isEmpty(addressname) && !StringUtils.isEmpty(addressphone)) {
            address_id = ShopApplication.UserPF.readAddressId();
            address_text.setText(addresssel);
            name.setText(addressname);
            phone.setText(addressphone);
            add.setVisibility(View.VISIBLE);
            hasDefautlAddress = true;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The submit listener is registered again on every result.
        sure_btn.setOnClickListener(this);

        // Payment result: data and its extras must be present. On "success" OrderOkActivity opens
        // with the shown total and this screen finishes; "cancel" and "fail" show their string
        // resources.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {

                    Intent intentOk = new Intent(this, OrderOkActivity.class);
                    intentOk.putExtra("money",total_money.getText().toString());
                    intentOk.putExtra("url",url);
                    intentOk.putExtra("pay_type_w",pay_type_w);
                    startActivity(intentOk);
                    finish();

                }
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                String canceldText = getResources().getString(R.string.pay_cancel);
                String failText = getResources().getString(R.string.pay_fail);
                if ("cancel".equals(result)) {
                    showMsg( canceldText);
                } else if ("fail".equals(result)) {
                    showMsg( failText);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {

            // Back from the address list: the stored address is used if complete, otherwise the
            // default address is fetched again. Its success handler fills the fields, while
            // failure clears hasDefautlAddress.
            if (request_code == requestCode || ADD_ADDRESS_REQUEST_CODE == requestCode) {

                address_id = ShopApplication.UserPF.readAddressId();
                String addresssel = ShopApplication.UserPF.readAddressSel();
                String addressname = ShopApplication.UserPF.readAddressName();
                String addressphone = ShopApplication.UserPF.readAddressPhone();
                if (StringUtils.isEmpty(addresssel) || StringUtils.isEmpty(addressname) || StringUtils.isEmpty(addressphone)){

                    AppAction.getInstance().getDefaultAddress(this, new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

                            address_id = FastJsonUtils.getStr(baseJson.getObj(), "addr_id");
                            String address = FastJsonUtils.getStr(baseJson.getObj(), "address");
                            String name1 = FastJsonUtils.getStr(baseJson.getObj(), "consignee");
                            String phone1 = FastJsonUtils.getStr(baseJson.getObj(), "phone_tel");

                            address_text.setText(address);
                            name.setText(name1);
                            phone.setText(phone1);
                            add.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String e) {
                            super.onResponeseFail(reason, e);
                            hasDefautlAddress = false;
                            address_text.setText("添加默认收货地址");
                            add.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onResponesefinish() {
                            super.onResponesefinish();
                        }
                    });

                }else {
                    address_text.setText(addresssel);
                    name.setText(addressname);
                    phone.setText(addressphone);
                    add.setVisibility(View.VISIBLE);

                    hasDefautlAddress = true;
                }
            } else if (44 == requestCode) {
                // Remark text from InputTextActivity is kept for sending and for reopening the
                // remark screen.
                remark_string = data.getStringExtra("text");
                remark_text.setText(remark_string);
            }
        }

        // Coupon result: checked whatever the resultCode, and applied only when the extra named
        // allMoney, which holds the coupon amount, is present.
        if(requestCode ==1000){
            if(data != null && data.getExtras() != null) {
                if(data.getExtras().getString("allMoney") != null){
                    youhui_money = data.getExtras().getString("allMoney");
                    cu_id = data.getExtras().getString("cu_id");

                    youhui_money_double = Double.parseDouble(youhui_money);
                    // When balance and coupon together cover the price, the balance pays price minus
                    // points minus coupon: price 50, balance 80, coupon 5, 300 points gives 42.
                    if (sp_jiage <= yh_yuer + youhui_money_double) {
                        isbalbance = "1";
                        double fromBalance = Double.parseDouble(allMoneys) - sy_jifen/100F - youhui_money_double;
                        BigDecimal bg = new BigDecimal(fromBalance);
                        double rounded = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        balanceMoney = rounded;
                        totalMoney = rounded;
                    }else {
                    	  // Not covered: the balance share keeps its previous value rounded, and
                    	  // the amount due is price − balance − points/100 − coupon, e.g. 50 − 30
                    	  // − 3 − 5 = 12.
                    	  isbalbance = "0";
                    	  BigDecimal yuer_bg = new BigDecimal(balanceMoney);
                    	  balanceMoney = yuer_bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                         double toPay = Double.parseDouble(allMoneys) - yh_yuer - sy_jifen/100F - youhui_money_double;
                         BigDecimal bg = new BigDecimal(toPay);
                         totalMoney = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                    // Both labels are set without the ￥ prefix used elsewhere.
                    total_money.setText(totalMoney + "");
                	play_balbance.setText(balanceMoney + "");
                }
            }
        }
    }

    /**
     * Checks the points again, because the no-default-address path reaches here without the check
     * in onClick. It then posts the order and, depending on isbalbance and pay_type_w, opens the
     * result screen or hands off to ping.
     */
    private void zhiFu() {

    	if(StringUtils.isEmpty(shuru)){
            shuru = "0";
    	}else{
    	    if(sy_jifen<100){
    	        Toast.makeText(context,"积分数额为100的整数倍!",Toast.LENGTH_SHORT).show();
    	        return;
    	    }else if(sy_jifen % 100 != 0){
    	    	Toast.makeText(context,"积分数额为100的整数倍!",Toast.LENGTH_SHORT).show();
    	    	return;
    		}
    	}
    	
    	// balanceMoney is rounded again just before sending, because coupon and watcher paths may leave more
    	// than two decimals.
    	BigDecimal balanceBg = new BigDecimal(balanceMoney);
		balanceMoney = balanceBg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // The progress dialog is dismissed in onResponesefinish after success or failure.
        PRogDialog.showProgressDialog(this, "订单提交中......");


        // The order carries contact, address_id, remark, goods_id, delivery time, the micro_time
        // extra, isbalbance, the balance share, points and coupon id; sy_jifen is 0 when no points
        // were entered.
        AppAction.getInstance().postInsertOrder(this, pay_type_w, ShopApplication.UserPF.readUserId(),
                name.getText().toString(), phone.getText().toString(), address_id,
                remark_string, goods_id,time_sel.getText().toString(),getIntent().getStringExtra("micro_time"),isbalbance,balanceMoney+"",sy_jifen+"",cu_id,new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

                        // The order URL is kept for OrderOkActivity, both here and after a later
                        // payment result.
                        url = FastJsonUtils.getStr(baseJson.getObj(), "url");


                        Log.d("SubmitOrderActivitys", baseJson.getObj() + "");

                        // When balance covers the order, no payment step follows: the result
                        // screen opens at once with totalMoney rounded to two places.
                        if (isbalbance.equals("1")){
                            Intent intentOk = new Intent(context, OrderOkActivity.class);
                            BigDecimal setScale = new BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP);                          
                            intentOk.putExtra("money",setScale+"");

                            intentOk.putExtra("url",url);
                            intentOk.putExtra("jifen",shuru);
                            intentOk.putExtra("pay_type_w",pay_type_w);
                            startActivity(intentOk);
                            finish();
                            
                        } else if(pay_type_w.equals("1")){
                            ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
                        }  
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        super.onResponeseFail(reason, e);
                        // The server's failure text is shown as a toast.
                        ToastUtils.show(SubmitOrderActivitys.this,e);
                    }

                    @Override
                    public void onResponesefinish() {
                        PRogDialog.ProgressDialogDismiss();
                        super.onResponesefinish();
                    }
                });
    }
    
    /**
     * Used when a spec_id extra is present. Unlike zhiFu it does not check the points, relying on
     * the check in onClick, and it sends totalMoney, shop_id, goods_ids, spec_id and num instead
     * of goods_id and cu_id.
     */
    private void killZhiFu() {
    	    	
    	if(StringUtils.isEmpty(shuru)){
            shuru = "0";
    	}

    	// Rounded again because the coupon and watcher paths can leave more than two decimals.
    	BigDecimal balanceBg = new BigDecimal(balanceMoney);
		balanceMoney = balanceBg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        PRogDialog.showProgressDialog(this, "订单提交中......");


        AppAction.getInstance().postKillInsertOrder(this, pay_type_w, ShopApplication.UserPF.readUserId(),
                name.getText().toString(), phone.getText().toString(), address_id,
                remark_string,time_sel.getText().toString(),getIntent().getStringExtra("micro_time"),isbalbance,balanceMoney+"",sy_jifen+"",totalMoney+"",shop_id,goods_ids,spec_id,num,new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

                        url = FastJsonUtils.getStr(baseJson.getObj(), "url");

                        // Same branching as zhiFu: balance-covered orders go straight to the
                        // result screen, otherwise pay type "1" goes to ping.
                        if (isbalbance.equals("1")){
                            Intent intentOk = new Intent(context, OrderOkActivity.class);
                            BigDecimal setScale = new BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP);                          
                            intentOk.putExtra("money",setScale+"");

                            intentOk.putExtra("url",url);
                            intentOk.putExtra("jifen",shuru);
                            intentOk.putExtra("pay_type_w",pay_type_w);
                            startActivity(intentOk);
                            finish();
                            
                        } else if(pay_type_w.equals("1")){
                            ping(FastJsonUtils.getStr(baseJson.getObj(), "ping"));
                        }  
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        super.onResponeseFail(reason, e);
                        ToastUtils.show(SubmitOrderActivitys.this,e);
                		// The failure text is also written to the log under this tag.
                		Log.d("tag========",e);
                    }

                    @Override
                    public void onResponesefinish() {
                        PRogDialog.ProgressDialogDismiss();
                        super.onResponesefinish();
                    }
                });
    }

}

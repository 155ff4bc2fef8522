/*
 * Drives the order checkout screen. It reads the order's data from the launching intent (total,
 * freight, goods, point limits, type and type1) and fills in the delivery address from stored
 * preferences or a default-address request. It also keeps total_money, payMoney and isbalbance in
 * step as points and a coupon are applied. yue(), the points TextWatcher and the coupon branch of
 * onActivityResult each work the payable amount out again from total minus pointsMoney and
 * couponMoney. The confirm button leads through onClick to postBill(), which sends one of two
 * insert-order requests chosen by type1. The result then either opens OrderOkActivity or passes
 * the returned "ping" string to ping(), and onActivityResult handles REQUEST_CODE_PAYMENT as a
 * payment outcome.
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
import com.obveria.yifushop.widget.PRogDialog;
import com.obveria.yifushop.wxapi.PayActivity;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 提交订单页面
 */
public class SubmitOrderActivity extends BasePingActivity implements View.OnClickListener {

    /**
     * Views for the address block, the chosen delivery time, the freight, points and coupon
     * figures, the payable total and the remark; they are looked up once in initView and written
     * by the address, price and result handlers.
     */
    private TextView address_text, add, name, phone, time_sel, freight_price,
            integral_sum, total_money, good_list_index, favorable_price,
            remark_text;
    private TextView play_balbance, me_balbance;
    private LinearLayout time, address,
            integral, favorable, good_list, remark, sure_btn,
            arrive_wx_layout, arrive_pay_layout, normal_dispatching, invite,
            alipay_layout;
    private View integral_view, favorable_view;
    /**
     * Starts true and becomes false only when a default-address request fails; onClick uses it to
     * choose between the balance confirmation and the check of the address shown on screen.
     */
    private boolean hasDefautlAddress = true;

    /**
     * Read once when the activity is built and never updated, so the time picker always opens at
     * the creation time rather than at the last time chosen.
     */
    private int hourOfDay = Calendar.getInstance().get( Calendar.HOUR_OF_DAY );
    private int minute = Calendar.getInstance().get( Calendar.MINUTE );
    private RadioButton alipay_rb, arrive_wx, arrive_rb;

    /**
     * Starts true, and the alipay_rb click sets it true again; only the type1 "2" success handler
     * reads it, to choose between ping() and opening OrderOkActivity directly.
     */
    private boolean aliOrArr = true;

    private EditText integral_usable_edit;

    private boolean dd = false;

    /**
     * Sent as the pay type with both order requests; the success handlers branch on "1", "2" or
     * any other value, and it is also passed on to OrderOkActivity.
     */
    private String pay_type_w = "1";

    /**
     * Filled from the remark screen's result (request code 44), handed back to that screen as
     * "text" so earlier input reappears, and sent with both order requests.
     */
    private String remark_string = "";
    /**
     * The intent's "total_money" string, which is the base for every recomputation; yue() and the
     * coupon result parse it with Double.parseDouble, so it must hold a number.
     */
    private String total = "";
    // 商品的id
    String goods_id = "";
    private String orderId = "";

    /**
     * Holds "url" from a type1 "1" response or "message_url" from a type1 "2" response, and is
     * passed to OrderOkActivity, including after a successful payment result.
     */
    private String url = "";

    /**
     * type only sets the visibility of the points and coupon sections in initInfo, while type1
     * picks the order request in postBill; both have .equals called on them, so the intent must
     * supply them.
     */
    private String type = "";
    private String type1;

    private Context context = this;

    /**
     * The balance confirmation dialog appears only while this is not "1"; the alipay_rb click
     * resets it to "0".
     */
    private String isShow = "0";

    /**
     * jifen is filled in postBill from integral_usable_edit, with "" turned into "0"; isbalbance
     * is "1" or "0" as last set by yue(), which runs at the end of initLis, so it is set before
     * any click.
     */
    private String jifen, isbalbance;
    /**
     * Only yue(), the points watcher and the coupon result write this; each overwrites it without
     * reading its previous value.
     */
    private double payMoney;// 实际付款的金额
    /**
     * pointsMoney stays 0 until the watcher accepts an entry and goes back to 0 when the field is
     * emptied; couponMoney is set only by the coupon result.
     */
    private double pointsMoney, couponMoney;// 积分和优惠券抵扣的金额

    /**
     * The text from the latest onTextChanged, which afterTextChanged reads to tell an emptied
     * field from a real entry.
     */
    CharSequence temp;

    /**
     * Built in onCreate with this activity as its argument.
     */
    PayActivity payActivity;

    /**
     * Set once in initInfo from the intent total with a ￥ prefix; points and coupons never change
     * it.
     */
    private TextView all_jine_text;// 总价

    private String integral_ratio;// 兑换率

    private String integral_all;

    /**
     * Comes from preferences or from the default-address response's "addr_id", and is sent with
     * both order requests.
     */
    private String address_id;

    private static final String CHANNEL_WECHAT = "wx";

    private RadioButton arrive_dd;// 送货上门

    /**
     * This field feeds shuru and pointsMoney, whereas postBill sends jifen from
     * integral_usable_edit, a different edit.
     */
    private EditText submitIntegralEt;// 积分使用框

    private static final String CHANNEL_ALIPAY = "alipay";

    /**
     * 支付请求的requestCode
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    /**
     * Starts AddressListActivity; on a RESULT_OK return it is handled the same way as
     * ADD_ADDRESS_REQUEST_CODE, by reading the address again from preferences.
     */
    private static final int request_code = 20;
    private static final int ADD_ADDRESS_REQUEST_CODE = 21;

    /**
     * The intent total, passed to CouponsListActivity as "allMoney".
     */
    private String allMoney;// 商品总价

    private LinearLayout submitCouponsLayoutz; // 可用优惠券

    /**
     * Removes this screen from AppManager, matching the addActivity call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity( this );
    }

    /**
     * initView must run first because initInfo and initLis use the views it finds; initLis ends
     * with yue(), so the amounts and isbalbance are set before the user can press anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        AppManager.getAppManager().addActivity( this );
        setContentView( R.layout.activity_submit_order );
        payActivity = new PayActivity( this );
        initView();
        initInfo();
        initLis();
    }

    /**
     * Only looks up views and reads allMoney; no listeners are attached here.
     */
    private void initView() {
        // 地址
        address = (LinearLayout) this.findViewById( R.id.address );
        address_text = (TextView) findViewById( R.id.address_text );
        add = (TextView) findViewById( R.id.add );
        name = (TextView) findViewById( R.id.name );
        phone = (TextView) findViewById( R.id.phone );
        // 送货时间
        time = (LinearLayout) this.findViewById( R.id.time );
        time_sel = (TextView) findViewById( R.id.time_sel );
        // 支付宝选择

        alipay_rb = (RadioButton) findViewById( R.id.alipay_rb );
        // 微信选择
        arrive_wx = (RadioButton) findViewById( R.id.arrive_wx );
        // 到店付选择
        arrive_rb = (RadioButton) findViewById( R.id.arrive_rb );

        // 商品清单
        good_list = (LinearLayout) findViewById( R.id.good_list );
        good_list_index = (TextView) findViewById( R.id.good_list_index );
        // 运费
        freight_price = (TextView) findViewById( R.id.freight_price );
        // 使用积分
        integral_sum = (TextView) findViewById( R.id.integral_sum );
        // 积分可用
        integral_usable_edit = (EditText) findViewById( R.id.integral_usable_edit );
        // 优惠
        favorable_price = (TextView) findViewById( R.id.favorable_price );
        // 备注
        remark = (LinearLayout) findViewById( R.id.remark );
        remark_text = (TextView) findViewById( R.id.remark_text );
        // 总计
        total_money = (TextView) findViewById( R.id.total_money );

        // 确定
        sure_btn = (LinearLayout) findViewById( R.id.sure_btn );
        // 积分利用
        integral = (LinearLayout) findViewById( R.id.integral );
        // 积分优惠
        favorable = (LinearLayout) findViewById( R.id.favorable );
        // 积分分割线
        integral_view = (View) findViewById( R.id.integral_view );
        // 积分优惠分割线
        favorable_view = (View) findViewById( R.id.favorable_view );

        // 普通发货
        normal_dispatching = (LinearLayout) findViewById( R.id.normal_dispatching );

        invite = (LinearLayout) this.findViewById( R.id.invite );

        // 支付宝布局
        alipay_layout = (LinearLayout) this.findViewById( R.id.alipay_layout );
        // 微信布局
        arrive_wx_layout = (LinearLayout) this.findViewById( R.id.arrive_wx_layout );
        // 货到付款布局
        arrive_pay_layout = (LinearLayout) this.findViewById( R.id.arrive_pay_layout );
        // 账号余额
        me_balbance = (TextView) findViewById( R.id.sub_balbance );
        // 账号支付
        play_balbance = (TextView) findViewById( R.id.play_balbance );
        // 总价
        all_jine_text = (TextView) findViewById( R.id.all_jine_text );
        // 送货上门
        arrive_dd = (RadioButton) this.findViewById( R.id.arrive_dd );
        //提交订单积分
        submitIntegralEt = (EditText) this.findViewById(R.id.submit_integral_et);
        //优惠券
        submitCouponsLayoutz = (LinearLayout) this.findViewById(R.id.submit_coupons_layout);

        allMoney = getIntent().getStringExtra( "total_money" );

        // Both layouts start hidden, and nothing in this class shows them again.
        arrive_wx_layout.setVisibility( View.GONE );
        arrive_pay_layout.setVisibility( View.GONE );
    }

    /**
     * Shows the stored balance, sets up the header with a back button that calls finish(), and
     * hides or shows the points and coupon sections by order type.
     */
    private void initInfo() {
        // 获得可用余额，并显示
        me_balbance.setText( ShopApplication.UserPF.readBalance() );

        ImageView window_head_left_image = (ImageView) findViewById( R.id.window_head_left_image );
        window_head_left_image.setImageResource( R.drawable.head_return_btn );
        window_head_left_image.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        TextView window_head_name = (TextView) findViewById( R.id.window_head_name );
        window_head_name.setText( "提交订单" );

        // 订单类型
        type = getIntent().getStringExtra( "type" );
        type1 = getIntent().getStringExtra( "type1" );
        // In both branches the integral and favorable sections stay hidden; the only difference is
        // that any type other than "0" shows the integral_view divider.
        if (type.equals( "0" )) {
            integral.setVisibility( View.GONE );
            favorable.setVisibility( View.GONE );

            integral_view.setVisibility( View.GONE );
            favorable_view.setVisibility( View.GONE );
        } else {

            integral.setVisibility( View.GONE );
            favorable.setVisibility( View.GONE );

            integral_view.setVisibility( View.VISIBLE );
            favorable_view.setVisibility( View.GONE );
        }
        all_jine_text.setText( "￥" + getIntent().getStringExtra( "total_money" ) );
    }

    /**
     * 添加注册监听
     */
    private void initLis() {
        // A stored address is used only when its text, name and phone are all non-empty; otherwise
        // the default address is fetched from the server.
        address_id = ShopApplication.UserPF.readAddressId();
        String addresssel = ShopApplication.UserPF.readAddressSel();
        String addressname = ShopApplication.UserPF.readAddressName();
        String addressphone = ShopApplication.UserPF.readAddressPhone();
        if (!StringUtils.isEmpty( addresssel ) && !StringUtils.isEmpty( addressname ) && !StringUtils.isEmpty( addressphone )) {
            address_text.setText( addresssel );
            name.setText( addressname );
            phone.setText( addressphone );
            add.setVisibility( View.VISIBLE );
        } else {
            // The callback fills the address views later, so for a short time after launch the
            // screen can show empty address fields.
            AppAction.getInstance().getDefaultAddress( SubmitOrderActivity.this, new HttpResponseHandler() {

                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    address_id = FastJsonUtils.getStr( baseJson.getObj(), "addr_id" );
                    String address = FastJsonUtils.getStr( baseJson.getObj(), "address" );
                    String name1 = FastJsonUtils.getStr( baseJson.getObj(), "consignee" );
                    String phone1 = FastJsonUtils.getStr( baseJson.getObj(), "phone_tel" );
                    address_text.setText( address );
                    name.setText( name1 );
                    phone.setText( phone1 );
                    add.setVisibility( View.VISIBLE );
                    hasDefautlAddress = true;
                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    super.onResponeseFail( reason, e );
                    // From here the confirm button checks the text shown instead of the flag, and
                    // the placeholder text set here is exactly what onClick compares against.
                    hasDefautlAddress = false;
                    address_text.setText( "添加默认收货地址" );
                    add.setVisibility( View.INVISIBLE );
                }

                @Override
                public void onResponesefinish() {
                    super.onResponesefinish();
                }
            } );
        }

        integral_sum.setText( ShopApplication.UserPF.readUserPayPoint() );

        //积分使用监听
        submitIntegralEt.addTextChangedListener( new TextWatcher() {

            // Strings and numbers parsed again on every edit; the user's entry is stored in the
            // outer shuru field, so postBill sends the last text typed.
            String point = "";
            String maxPoint = "";
            String allMoney = "";
            double editStart, editEnd;
            double iPoint, imaxPoint, iShuru, iAllmoney;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // temp is set in onTextChanged, which runs before afterTextChanged for the same
                // edit. Clearing the field drops the points, and yue() works the amounts out again.
                if (temp.length() != 0) {
                    // "my_integral", "max_integral" and "total_money" must all be present and
                    // numeric, and the entry must parse too, or Double.parseDouble throws inside
                    // the watcher.
                    point = getIntent().getStringExtra( "my_integral" );
                    maxPoint = getIntent().getStringExtra( "max_integral" );
                    allMoney = getIntent().getStringExtra( "total_money" );
                    shuru = submitIntegralEt.getText().toString();
                    editStart = submitIntegralEt.getSelectionStart();
                    editEnd = submitIntegralEt.getSelectionEnd();
                    iPoint = Double.parseDouble( point );
                    imaxPoint = Double.parseDouble( maxPoint );
                    iShuru = Double.parseDouble( shuru );
                    iAllmoney = Double.parseDouble( allMoney );
                    Log.d( "SubmitOrderActivity", "editStart:" + editStart );
                    Log.d( "SubmitOrderActivity", "editEnd:" + editEnd );
                    Log.d( "SubmitOrderActivity", "iPoint:" + iPoint );
                    Log.d( "SubmitOrderActivity", "imaxPoint:" + imaxPoint );
                    Log.d( "SubmitOrderActivity", "iShuru:" + iShuru );
                    // Checks run in this order: the user's own point balance first, then the
                    // per-order limit. When either is exceeded a toast is shown and the field is
                    // cleared, so the points are not used.
                    if (iShuru > iPoint) {
                        Toast.makeText( SubmitOrderActivity.this.context, "已超过您的最大积分", Toast.LENGTH_SHORT ).show();
                        // Clearing the text fires this watcher again with empty text, so the inner
                        // call takes the else branch, resets pointsMoney to 0 and calls yue().
                        submitIntegralEt.getText().clear();
                    } else if (iShuru > imaxPoint && iShuru <= iPoint) {
                        Toast.makeText( SubmitOrderActivity.this.context, "已超过当前订单积分使用最大限制", Toast.LENGTH_SHORT ).show();
                        submitIntegralEt.getText().clear();
                    } else if (iShuru <= iPoint && iShuru <= imaxPoint) {
                        // Points convert to money at 100 points per currency unit, and a chosen
                        // coupon comes off too. For example, a total of 50 with 250 points entered
                        // gives 50 - 2.5 = 47.5. The result is not clamped, so enough points can
                        // drive it to zero or below.
                        pointsMoney = iShuru / 100;
                        double payAmount = iAllmoney - pointsMoney - couponMoney;
                        BigDecimal payBigDecimal = new BigDecimal( payAmount );
                        payMoney = payBigDecimal.setScale( 2, BigDecimal.ROUND_HALF_UP ).doubleValue();
                        // Unlike yue(), this path sets total_money without the balance suffix and
                        // leaves isbalbance and play_balbance as they were.
                        total_money.setText( payMoney + "" );
                    }
                } else {
                    // The outer shuru is emptied so postBill does not send a point count that has
                    // been removed.
                    shuru = "";
                    pointsMoney = 0;
                    yue();
                }
            }
        } );

        // Choosing alipay_rb resets the pay-type state to the "1" path and recomputes the amounts,
        // which restores the balance display if one applies.
        alipay_rb.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aliOrArr = true;
                isShow = "0";
                dd = false;
                pay_type_w = "1";
                yue();
            }
        } );

        // 运费
        freight_price.setText( getIntent().getStringExtra( "freight_price" ) );
        // 商品清单
        goods_id = getIntent().getStringExtra( "goods_id" );
        good_list_index.setText( getIntent().getStringExtra( "goods_list_index" ) );
        // 兑换率
        integral_ratio = getIntent().getStringExtra( "integral_ratio" );
        // 使用积分
        integral_sum.setText( ShopApplication.UserPF.readUserPayPoint() );

        // Shown as a parsed double, so "50" appears as "50.0"; the yue() call at the end of this
        // method overwrites it straight away.
        total = getIntent().getStringExtra( "total_money" );
        total_money.setText( "" + Double.parseDouble( total ) );

        // The hint and integral_sum both show the stored pay-point count, while the watcher checks
        // entries against the intent's "my_integral".
        integral_usable_edit.setHint( "可用：" + ShopApplication.UserPF.readUserPayPoint() + "积分" );

        // Every one of these goes to onClick(View), which switches on the view id.
        good_list.setOnClickListener( this );
        address.setOnClickListener( this );
        remark.setOnClickListener( this );
        time.setOnClickListener( this );
        sure_btn.setOnClickListener( this );
        submitCouponsLayoutz.setOnClickListener(this);
        yue();
    }

    // 判断余额的方法
    private void yue() {
        double totalValue = Double.parseDouble( total );
        // The stored balance must parse as a number, or this throws.
        double readBalance = Double.parseDouble( ShopApplication.UserPF.readBalance() );
        // The points and the coupon in use come off the amount shown and sent.
        double totalAmount = Double.parseDouble( total ) - pointsMoney - couponMoney;
        payMoney = new BigDecimal( totalAmount ).setScale( 2, BigDecimal.ROUND_HALF_UP ).doubleValue();

        if (totalValue > readBalance) {
            play_balbance.setText( "0" );
            BigDecimal b = new BigDecimal( totalAmount );
            total_money.setText( "" + b.setScale( 2, BigDecimal.ROUND_HALF_UP ).doubleValue() );
            isbalbance = "0";
        } else {
            BigDecimal b = new BigDecimal( totalAmount );
            play_balbance.setText( "" + b.setScale( 2, BigDecimal.ROUND_HALF_UP ).doubleValue() );
            total_money.setText( payMoney + "（余额支付）" );
            isbalbance = "1";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address:
                // 选收货地址
                Intent intentAddAddress = new Intent( this, AddressListActivity.class );
                // The result is handled in onActivityResult, and onResume also reads the stored
                // address again when this screen returns.
                startActivityForResult( intentAddAddress, request_code );
                break;
            case R.id.time:
                // 选送货时间
                TimePickerDialog dialog = new TimePickerDialog( this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        String sHour = selectedHour + "";
                        String sMinute = selectedMinute + "";
                        if (selectedHour < 10) {
                            sHour = "0" + selectedHour;
                        }
                        if (selectedMinute < 10) {
                            sMinute = "0" + selectedMinute;
                        }
                        time_sel.setText( sHour + ":" + sMinute );
                    }
                }, hourOfDay, minute, true );
                dialog.setTitle( "选择送货时间" );
                dialog.show();
                break;
            case R.id.submit_coupons_layout:
                // Request code 1000 is handled in onActivityResult whatever the resultCode, and
                // only when the returned extras contain "allMoney".
                Intent couponsIntent = new Intent();
                couponsIntent.setClass(this, CouponsListActivity.class);
                couponsIntent.putExtra("allMoney", allMoney);
                startActivityForResult(couponsIntent, 1000);
                break;
            case R.id.good_list:// 商品清单
                Intent intent = new Intent();
                intent.setClass( SubmitOrderActivity.this, WebViewActivity.class );
                intent.putExtra( "WEB_TITLE", "商品清单详情" );
                intent.putExtra( "URL", getIntent().getStringExtra( "goods_list_message_url" ) );
                startActivity( intent );
                break;
            case R.id.remark:// 备注
                // Passes the current remark so it can be edited further; request code 44 brings
                // the new text back.
                Intent intentRemark = new Intent( this, InputTextActivity.class );
                intentRemark.putExtra( "title", "备注" );
                intentRemark.putExtra( "text", remark_string );
                startActivityForResult( intentRemark, 44 );
                break;
            case R.id.sure_btn:// 确认
                // With a known address, the balance dialog appears only when yue() last chose the
                // balance path; its message quotes total_money, which then carries the "（余额支付）"
                // suffix.
                if (hasDefautlAddress) {
                    if (isbalbance.equals( "1" ) && !isShow.equals( "1" )) {
                        final AlertDialog.Builder alert = new AlertDialog.Builder( context );
                        alert.setTitle( "提示" ).setMessage( "本次使用余额￥" + total_money.getText().toString() ).setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postBill();
                            }
                        } ).setNegativeButton( "取消", null );
                        alert.create().show();
                    } else {
                        postBill();
                    }
                } else {
                    // After a failed default lookup, the order goes ahead only if the user has
                    // since filled in an address, meaning the placeholder text is gone and the
                    // name and phone are non-empty; it still asks for confirmation.
                    if (!address_text.getText().toString().equals( "添加默认收货地址" ) && !name.getText().toString().equals( "" ) && !phone.getText().toString().equals( "" )) {
                        final AlertDialog.Builder alert = new AlertDialog.Builder( this );
                        alert.setTitle( "提示" ).setMessage( "您确定使用当前地址为收货地址吗？" ).setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postBill();
                            }
                        } ).setNegativeButton( "取消", null );
                        alert.create().show();
                    } else {
                        ToastUtil.Show( this, "请选择收货地址" );
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新拿地址: only a complete stored address replaces the one shown.
        String addresssel = ShopApplication.UserPF.readAddressSel();
        String addressname = ShopApplication.UserPF.readAddressName();
        String addressphone = ShopApplication.UserPF.readAddressPhone();
        if (!StringUtils.isEmpty( addresssel ) && !StringUtils.isEmpty( addressname ) && !StringUtils.isEmpty( addressphone )) {
            address_id = ShopApplication.UserPF.readAddressId();
            address_text.setText( addresssel );
            name.setText( addressname );
            phone.setText( addressphone );
            add.setVisibility( View.VISIBLE );
            hasDefautlAddress = true;
        }
    }

    /**
     * The progress dialog shown first is dismissed in each request's onResponesefinish.
     */
    private void postBill() {
        PRogDialog.showProgressDialog( SubmitOrderActivity.this, "订单提交中......" );// 进度条

        // The points count sent comes from integral_usable_edit, not from submitIntegralEt, which
        // drives the amount.
        jifen = integral_usable_edit.getText().toString();
        if (jifen.equals( "" ) || jifen.equals( "0" )) {
            jifen = "0";
        }
        // "1" sends postInsertOrder and "2" sends postGroupInsertOrder; for any other type1 no
        // request is sent.
        if (type1.equals( "1" )) {
            // payMoney is sent as the amount, so it carries whatever yue(), the points watcher or
            // the coupon result worked out last. shuru and cu_id are sent from fields that may
            // still hold their "" defaults.
            AppAction.getInstance().postInsertOrder( SubmitOrderActivity.this, pay_type_w, ShopApplication.UserPF.readUserId(), name.getText().toString(), phone.getText().toString(), address_id, remark_string, goods_id, time_sel.getText().toString(), getIntent().getStringExtra( "micro_time" ), isbalbance, payMoney + "", shuru, cu_id, new HttpResponseHandler() {

                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    // The balance path ends here, with OrderOkActivity receiving the displayed
                    // total and the text of integral_usable_edit; no payment step follows.
                    url = FastJsonUtils.getStr( baseJson.getObj(), "url" );
                    if (isbalbance.equals( "1" )) {
                        Intent intentOk = new Intent( context, OrderOkActivity.class );
                        intentOk.putExtra( "money", SubmitOrderActivity.this.total_money.getText().toString() );
                        intentOk.putExtra( "url", url );
                        intentOk.putExtra( "jifen", integral_usable_edit.getText().toString() );
                        intentOk.putExtra( "pay_type_w", pay_type_w );
                        startActivity( intentOk );
                        finish();
                    } else {

                        url = FastJsonUtils.getStr( baseJson.getObj(), "url" );
                        orderId = FastJsonUtils.getStr( baseJson.getObj(), "order_id" );
                        String money = total_money.getText().toString();

                        // For pay type "2", the url, money and jifen are saved to preferences
                        // before ping() is called, so they can be read back later; for "1" they
                        // are not saved; any other pay type goes straight to OrderOkActivity.
                        if (pay_type_w.equals( "1" )) {
                            ping( FastJsonUtils.getStr( baseJson.getObj(), "ping" ) );
                        } else if (pay_type_w.equals( "2" )) {
                            System.out.println( "------------------------------微信" );
                            ShopApplication.UserPF.saveOredrUrl( url );
                            ShopApplication.UserPF.saveOredrMoney( money );
                            ShopApplication.UserPF.saveOredrJifen( jifen );
                            ping( FastJsonUtils.getStr( baseJson.getObj(), "ping" ) );
                        } else {
                            Intent intentOk = new Intent( SubmitOrderActivity.this, OrderOkActivity.class );
                            intentOk.putExtra( "url", url );
                            intentOk.putExtra( "money", money );
                            intentOk.putExtra( "jifen", jifen );// 积分
                            intentOk.putExtra( "pay_type_w", pay_type_w );
                            startActivity( intentOk );
                            finish();

                        }

                    }

                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    super.onResponeseFail( reason, e );
                    // Shows the server's failure text; the screen stays open so the user can try
                    // again.
                    ToastUtils.show( SubmitOrderActivity.this, e );
                }

                @Override
                public void onResponesefinish() {
                    PRogDialog.ProgressDialogDismiss();
                    super.onResponesefinish();
                }
            } );
        } else if (type1.equals( "2" )) {
            // The group order sends the address text shown and jifen, but not payMoney,
            // isbalbance, shuru or cu_id.
            AppAction.getInstance().postGroupInsertOrder( SubmitOrderActivity.this, pay_type_w, name.getText().toString(), phone.getText().toString(), address_text.getText().toString(), remark_string, goods_id, time_sel.getText().toString(), jifen, getIntent().getStringExtra( "micro_time" ), address_id, new HttpResponseHandler() {

                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    url = FastJsonUtils.getStr( baseJson.getObj(), "message_url" );
                    orderId = FastJsonUtils.getStr( baseJson.getObj(), "order_id" );
                    String money = total_money.getText().toString();

                    // Depending on pay_type_w, the true branch either calls ping() or, when it is
                    // neither "1" nor "2", does nothing and the screen stays open.
                    if (aliOrArr) {

                        if (pay_type_w.equals( "1" )) {
                            ping( FastJsonUtils.getStr( baseJson.getObj(), "ping" ) );
                        } else if (pay_type_w.equals( "2" )) {
                            ShopApplication.UserPF.saveOredrUrl( url );
                            ShopApplication.UserPF.saveOredrMoney( money );
                            ShopApplication.UserPF.saveOredrJifen( jifen );
                            ping( FastJsonUtils.getStr( baseJson.getObj(), "ping" ) );
                        }
                    } else {
                        Intent intent = new Intent( SubmitOrderActivity.this, OrderOkActivity.class );
                        intent.putExtra( "url", url );
                        intent.putExtra( "money", money );
                        intent.putExtra( "jifen", jifen );
                        intent.putExtra( "pay_type_w", pay_type_w );

                        startActivity( intent );
                        finish();
                    }

                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    super.onResponeseFail( reason, e );
                    ToastUtils.show( SubmitOrderActivity.this, e );
                }

                @Override
                public void onResponesefinish() {
                    PRogDialog.ProgressDialogDismiss();
                    super.onResponesefinish();
                }
            } );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Registers the confirm button's listener again on every returned result.
        sure_btn.setOnClickListener( SubmitOrderActivity.this );
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Assumes RESULT_OK payment data always carries extras, because getExtras() is
                // dereferenced without a check.
                String result = data.getExtras().getString( "pay_result" );
                if ("success".equals( result )) { // 支付成功
                    Intent intentOk = new Intent( SubmitOrderActivity.this, OrderOkActivity.class );
                    intentOk.putExtra( "money", SubmitOrderActivity.this.total_money.getText().toString() );
                    intentOk.putExtra( "url", url );
                    intentOk.putExtra( "jifen", integral_usable_edit.getText().toString() );
                    intentOk.putExtra( "pay_type_w", pay_type_w );
                    startActivity( intentOk );
                    finish();
                }

                String errorMsg = data.getExtras().getString( "error_msg" ); // 错误信息
                String extraMsg = data.getExtras().getString( "extra_msg" ); // 附加信息
                String cancelText = getResources().getString( R.string.pay_cancel );
                String failueText = getResources().getString( R.string.pay_fail );
                // "cancel" and "fail" show a message and close the screen; any other result apart
                // from "success" leaves it open.
                if ("cancel".equals( result )) {
                    showMsg( cancelText );
                    finish();
                } else if ("fail".equals( result )) {
                    showMsg( failueText );
                    finish();
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (request_code == requestCode || ADD_ADDRESS_REQUEST_CODE == requestCode) {
                    // 重新拿地址
                    address_id = ShopApplication.UserPF.readAddressId();
                    String addresssel = ShopApplication.UserPF.readAddressSel();
                    String addressname = ShopApplication.UserPF.readAddressName();
                    String addressphone = ShopApplication.UserPF.readAddressPhone();
                    if (!StringUtils.isEmpty( addresssel ) && !StringUtils.isEmpty( addressname ) && !StringUtils.isEmpty( addressphone )) {
                        address_text.setText( addresssel );
                        name.setText( addressname );
                        phone.setText( addressphone );
                        add.setVisibility( View.VISIBLE );
                        hasDefautlAddress = true;
                    } else {
                        // This success handler does not touch hasDefautlAddress, whereas the
                        // failure handler sets it to false and shows the placeholder.
                        AppAction.getInstance().getDefaultAddress( SubmitOrderActivity.this, new HttpResponseHandler() {

                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                address_id = FastJsonUtils.getStr( baseJson.getObj(), "addr_id" );
                                String address = FastJsonUtils.getStr( baseJson.getObj(), "address" );
                                String name1 = FastJsonUtils.getStr( baseJson.getObj(), "consignee" );
                                String phone1 = FastJsonUtils.getStr( baseJson.getObj(), "phone_tel" );
                                address_text.setText( address );
                                name.setText( name1 );
                                phone.setText( phone1 );
                                add.setVisibility( View.VISIBLE );
                            }

                            @Override
                            public void onResponeseFail(Throwable reason, String e) {
                                super.onResponeseFail( reason, e );
                                hasDefautlAddress = false;
                                address_text.setText( "添加默认收货地址" );
                                add.setVisibility( View.INVISIBLE );
                            }

                            @Override
                            public void onResponesefinish() {
                                super.onResponesefinish();
                            }
                        } );
                    }
                } else if (requestCode == 44) {// 备注
                    // Saved so the next visit to the remark screen starts from this text.
                    remark_string = data.getStringExtra( "text" );
                    remark_text.setText( remark_string );
                }
            }
        }
        // Checked on its own, outside the resultCode test; null data, missing extras or a missing
        // "allMoney" leave the amounts unchanged.
        if (requestCode == 1000) {
            if (data != null) {
                if (data.getExtras() != null) {
                    if (data.getExtras().getString("allMoney") != null) {
                        couponMoneyText = data.getExtras().getString("allMoney");
                        // Kept and sent as cu_id with the type1 "1" order request.
                        cu_id = data.getExtras().getString("cu_id");
                        // The coupon amount and the points in use are subtracted from the original
                        // intent total. For example, 100 - 20 - 3 (300 points) gives "77.0". The
                        // value is not rounded.
                        couponMoney = Double.parseDouble(couponMoneyText);
                        double v = Double.parseDouble(total) - couponMoney - pointsMoney;
                        payMoney = v;
                        // Unlike yue(), this leaves isbalbance and play_balbance unchanged and
                        // shows no balance suffix.
                        total_money.setText(v + "");
                    }
                }
            }
        }
    }

    /**
     * Coupon fields start as "" and change only when a coupon result arrives; shuru holds the text
     * from submitIntegralEt as last accepted or cleared by the points watcher.
     */
    private String couponMoneyText = "";
    private String cu_id = "";
    String shuru = "";



}

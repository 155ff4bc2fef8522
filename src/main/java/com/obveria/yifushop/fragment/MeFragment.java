/*
 * Shows the shop app's account page. Its views are found once when the page is created, and each
 * time it resumes it reads the login flag from ShopApplication.UserPF to show either the user's
 * data or placeholder zeros. When logged in, every entry sends taps to onClick, which opens the
 * matching screen or web page, and update() fetches the balance, points and two collection counts
 * from the server, saves them to the same preference store, then shows them. When logged out,
 * every entry except the phone one gets a TostClickLis that goes to login instead. onResume needs
 * the fields that initView fills, which holds because onCreateView runs first in the fragment
 * lifecycle.
 */
package com.obveria.yifushop.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.AddressListActivity;
import com.obveria.yifushop.activity.ChargWebViewActivity;
import com.obveria.yifushop.activity.CollectListActivity;
import com.obveria.yifushop.activity.CollectShopListActivity;
import com.obveria.yifushop.activity.EditMyPwdActivity;
import com.obveria.yifushop.activity.IntegralShopActivity;
import com.obveria.yifushop.activity.MessageListActivity;
import com.obveria.yifushop.activity.MoreActivity;
import com.obveria.yifushop.activity.MyFeedActivity;
import com.obveria.yifushop.activity.MyFootprintActivity;
import com.obveria.yifushop.activity.MyInformationActivity;
import com.obveria.yifushop.activity.MyOrderActivity;
import com.obveria.yifushop.activity.WebViewActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseFragment;
import com.obveria.yifushop.entity.FourInfoEntity;

public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Shared instance that getInstance creates lazily. After the first call, every later call
	 * returns this same object.
	 */
	private static MeFragment meFragment = null;
	private RelativeLayout me_order_layout;
	private RelativeLayout me_address_layout;
	private RelativeLayout me_updatepwd_layout;
	private RelativeLayout me_integral_layout;
	private RelativeLayout me_purse;
	private RelativeLayout me_recharge_layout;
	private RelativeLayout me_move_layout;
	private View view;
	private RelativeLayout me_top_layout;
	private RoundImageView me_user_pic;
	/**
	 * One listener object, shared by every entry while the user is logged out.
	 */
	private TostClickLis tostLis = new TostClickLis();
	private TextView me_user_name_textview;
	private RelativeLayout me_integral_LRT;
	/**
	 * Set from getActivity() in onCreateView. The click handlers, the dialog builder and
	 * TostClickLis all use it.
	 */
	private Context context;
	private LinearLayout top_menu_1, top_menu_2, top_menu_3, top_menu_4;
	private LinearLayout balance;
	private TextView me_balance;
	private TextView goods_collect;
	private TextView shop_collect;
	private TextView pay_point;
	private RelativeLayout me_footprint_layout;
	private RelativeLayout me_feed_layout;
	private LinearLayout goods_collect_LinearLayout;
	private LinearLayout shop_collect_LinearLayout;
	private RelativeLayout me_message_layout;
	private LinearLayout recharge_record;
	private RelativeLayout me_phone_layout;
	private ImageView me_vip;
	private LinearLayout my_point;
	private RelativeLayout me_one_layout;
	private LinearLayout point_sel;
	/**
	 * Has no query part, so the me_one_layout click adds "?u_id=" itself, unlike TopUpNotes, which
	 * already ends with it.
	 */
	private String Myone = "https://shop.example/phone_web/yi_goods/yy_list";
	// The user id is appended to this URL
	private String TopUpNotes = "https://shop.example/action/ac_shop/chongzhi_list?u_id=";

	/**
	 * The null test is repeated inside the lock so two threads that both saw null still build only
	 * one fragment.
	 */
	public static MeFragment getInstance() {
		if (meFragment == null) {
			synchronized (MeFragment.class) {
				if (meFragment == null) {
					meFragment = new MeFragment();
				}
			}
		}
		return meFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root params are not resolved against the
		// container.
		view = inflater.inflate(R.layout.fragment_me, null);
		// initView must run before the first onResume, since every branch there touches the fields
		// it assigns.
		this.context = this.getActivity();
		initView(view);
		initInfo(view);
		initLis(view);
		return view;
	}

	public void onResume() {
		super.onResume();

		// Listeners are attached here rather than in onCreateView so that logging in or out
		// elsewhere changes what each entry does the next time this page resumes.
		if (ShopApplication.UserPF.readIsLogin()) {
			// An empty stored image skips loading, so the picture view keeps whatever image it
			// already shows.
			if (!ShopApplication.UserPF.readUserImg().equals("")) {
				ImageLoader.getInstance().displayImage(
						ShopApplication.UserPF.readUserImg(), me_user_pic,
						ImageLoaderUtil.getPoints());
			}
			me_user_name_textview.setText(ShopApplication.UserPF
					.readUserNickName());
			me_order_layout.setOnClickListener(this);
			me_integral_layout.setOnClickListener(this);
			me_address_layout.setOnClickListener(this);
			me_updatepwd_layout.setOnClickListener(this);
			me_move_layout.setOnClickListener(this);
			me_top_layout.setOnClickListener(this);
			top_menu_1.setOnClickListener(this);
			top_menu_2.setOnClickListener(this);
			top_menu_3.setOnClickListener(this);
			top_menu_4.setOnClickListener(this);
			me_purse.setOnClickListener(this);
			balance.setOnClickListener(this);
			recharge_record.setOnClickListener(this);
			my_point.setOnClickListener(this);
			me_one_layout.setOnClickListener(this);
			goods_collect_LinearLayout.setOnClickListener(this);
			me_message_layout.setOnClickListener(this);
			shop_collect_LinearLayout.setOnClickListener(this);
			me_footprint_layout.setOnClickListener(this);
			me_feed_layout.setOnClickListener(this);
			me_phone_layout.setOnClickListener(this);
			// The badge shows only for the exact string "1". Any other stored value hides it.
			if (ShopApplication.UserPF.readVip().equals("1")) {
				me_vip.setVisibility(View.VISIBLE);
			} else {
				me_vip.setVisibility(View.GONE);
			}
			// The counters are filled in asynchronously by update(). Until it succeeds they keep
			// their previous text.
			update();
		} else {
			me_user_name_textview.setText(getResources().getString(
					R.string.you_no_login));
			me_user_pic.setImageResource(R.drawable.indphoto);
			// Logged-out counters show a bare "0", while the logged-in balance text gets a
			// currency prefix in update().
			me_balance.setText("0");
			goods_collect.setText("0");
			shop_collect.setText("0");
			pay_point.setText("0");
			me_order_layout.setOnClickListener(tostLis);
			me_integral_layout.setOnClickListener(tostLis);
			me_purse.setOnClickListener(tostLis);
			me_address_layout.setOnClickListener(tostLis);
			me_updatepwd_layout.setOnClickListener(tostLis);
			me_move_layout.setOnClickListener(tostLis);
			me_top_layout.setOnClickListener(tostLis);
			top_menu_1.setOnClickListener(tostLis);
			top_menu_2.setOnClickListener(tostLis);
			top_menu_3.setOnClickListener(tostLis);
			top_menu_4.setOnClickListener(tostLis);
			balance.setOnClickListener(tostLis);
			recharge_record.setOnClickListener(tostLis);
			my_point.setOnClickListener(tostLis);
			me_one_layout.setOnClickListener(tostLis);
			goods_collect_LinearLayout.setOnClickListener(tostLis);
			me_message_layout.setOnClickListener(tostLis);
			shop_collect_LinearLayout.setOnClickListener(tostLis);
			me_footprint_layout.setOnClickListener(tostLis);
			me_feed_layout.setOnClickListener(tostLis);
			me_vip.setVisibility(View.GONE);
			// The phone entry keeps the normal handler, so the service number can be reached
			// without logging in.
			me_phone_layout.setOnClickListener(this);
		}
	}

	@Override
	protected void initView(View view) {
		top_menu_1 = (LinearLayout) view.findViewById(R.id.top_menu_1);
		top_menu_2 = (LinearLayout) view.findViewById(R.id.top_menu_2);
		top_menu_3 = (LinearLayout) view.findViewById(R.id.top_menu_3);
		top_menu_4 = (LinearLayout) view.findViewById(R.id.top_menu_4);
		me_order_layout = (RelativeLayout) view
				.findViewById(R.id.me_order_layout);
		me_integral_layout = (RelativeLayout) view
				.findViewById(R.id.me_integral_layout);
		me_address_layout = (RelativeLayout) view
				.findViewById(R.id.me_address_layout);
		me_updatepwd_layout = (RelativeLayout) view
				.findViewById(R.id.me_updatepwd_layout);
		me_move_layout = (RelativeLayout) view.findViewById(R.id.me_move_layout);
		me_top_layout = (RelativeLayout) view.findViewById(R.id.me_top_layout);
		me_user_name_textview = (TextView) view
				.findViewById(R.id.me_user_name_textview);
		pay_point = (TextView) view.findViewById(R.id.pay_point);
		me_user_pic = (RoundImageView) view.findViewById(R.id.me_user_pic);

		balance = (LinearLayout) view.findViewById(R.id.balance);
		recharge_record = (LinearLayout) view
				.findViewById(R.id.recharge_record);
		me_purse = (RelativeLayout) view.findViewById(R.id.me_purse);
		my_point = (LinearLayout) view.findViewById(R.id.my_point);
		me_balance = (TextView) view.findViewById(R.id.me_balance);
		goods_collect = (TextView) view.findViewById(R.id.goods_collect);
		shop_collect = (TextView) view.findViewById(R.id.shop_collect);
		me_one_layout = (RelativeLayout) view.findViewById(R.id.me_one_layout);
		goods_collect_LinearLayout = (LinearLayout) view
				.findViewById(R.id.goods_collect_LinearLayout);
		me_message_layout = (RelativeLayout) view
				.findViewById(R.id.me_message_layout);
		me_vip = (ImageView) view.findViewById(R.id.me_vip);
		shop_collect_LinearLayout = (LinearLayout) view
				.findViewById(R.id.shop_collect_LinearLayout);
		me_footprint_layout = (RelativeLayout) view
				.findViewById(R.id.me_footprint_layout);
		me_feed_layout = (RelativeLayout) view.findViewById(R.id.me_feed_layout);
		me_phone_layout = (RelativeLayout) view
				.findViewById(R.id.me_phone_layout);
	}

	/**
	 * Left empty. Data loading happens in onResume and update() instead.
	 */
	@Override
	protected void initInfo(View view) {
	}

	@Override
	protected void initLis(View view) {
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Dispatches on view id. Several ids lead to the same screen: me_purse and balance both
		// open ChargWebViewActivity, and my_point and me_integral_layout both open
		// IntegralShopActivity.
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			intent.setClass(this.context, MessageListActivity.class);
			this.startActivity(intent);
			break;
		case R.id.me_top_layout:
			intent.setClass(this.context, MyInformationActivity.class);
			this.startActivity(intent);
			break;
		case R.id.my_point:
			intent.setClass(this.context, IntegralShopActivity.class);
			this.startActivity(intent);
			break;
		case R.id.shop_collect_LinearLayout:
			intent.setClass(this.context, CollectShopListActivity.class);
			this.startActivity(intent);
			break;
		case R.id.goods_collect_LinearLayout:
			intent.setClass(this.getActivity(), CollectListActivity.class);
			this.startActivity(intent);
			break;
		case R.id.me_order_layout:
			intent.setClass(this.context, MyOrderActivity.class);
			// The order entries differ only in this "status" extra: "0" for the main entry, then
			// "1", "2", "3" and "5" for the four top menus.
			intent.putExtra("status", "0");
			this.startActivity(intent);
			break;
		case R.id.top_menu_1:
			intent.setClass(this.context, MyOrderActivity.class);
			intent.putExtra("status", "1");
			this.startActivity(intent);
			break;
		case R.id.top_menu_2:
			intent.setClass(this.context, MyOrderActivity.class);
			intent.putExtra("status", "2");
			this.startActivity(intent);
			break;
		case R.id.top_menu_3:
			intent.setClass(this.context, MyOrderActivity.class);
			intent.putExtra("status", "3");
			this.startActivity(intent);
			break;
		case R.id.top_menu_4:
			intent.setClass(this.context, MyOrderActivity.class);
			intent.putExtra("status", "5");
			this.startActivity(intent);
			break;
		case R.id.me_purse:
			intent.setClass(this.context, ChargWebViewActivity.class);
			this.startActivity(intent);
			break;
		case R.id.balance:
			intent.setClass(this.context, ChargWebViewActivity.class);
			this.startActivity(intent);
			break;
		case R.id.recharge_record:
			intent.setClass(this.getActivity(), WebViewActivity.class);
			// Example: a stored user id of 42 yields TopUpNotes followed directly by 42, because
			// the base string already ends in "u_id=".
			intent.putExtra("URL", TopUpNotes
					+ ShopApplication.UserPF.readUserId());
			intent.putExtra("WEB_TITLE", "充值记录");
			this.startActivity(intent);
			break;
		case R.id.me_integral_layout:
			intent.setClass(this.context, IntegralShopActivity.class);
			this.startActivity(intent);
			break;
		case R.id.me_one_layout:
			intent.setClass(this.getActivity(), WebViewActivity.class);
			// Example: a user id of 42 yields Myone + "?u_id=42".
			intent.putExtra("URL", Myone + "?u_id="
					+ ShopApplication.UserPF.readUserId());
			intent.putExtra("WEB_TITLE", "我的一元购");
			this.startActivity(intent);
			break;
		case R.id.me_footprint_layout:
			intent.setClass(this.context, MyFootprintActivity.class);
			this.startActivity(intent);
			break;
		case R.id.me_feed_layout:
			intent.setClass(this.context, MyFeedActivity.class);
			this.startActivity(intent);
			break;
		case R.id.me_message_layout:
			intent.setClass(this.context, MessageListActivity.class);
			this.startActivity(intent);
			break;
		case R.id.me_address_layout:
			intent.setClass(this.context, AddressListActivity.class);
			this.startActivity(intent);
			break;
		case R.id.me_updatepwd_layout:
			intent.setClass(this.context, EditMyPwdActivity.class);
			this.startActivity(intent);
			break;
		case R.id.me_phone_layout:
			// Fetch the service phone number, then offer to call it
			BaseAction.getInstance().getRequestUrl(context,
					"qilianhui_tel", new OnGetRequestUrl() {
						// tel is final so the anonymous button listener below can capture it.
						@Override
						public void onSuccess(final String tel) {
							AlertDialog.Builder alert = new AlertDialog.Builder(
									context);
							// The dialog's message is the fetched number itself. The cancel button
							// has no listener, so it only closes the dialog.
							alert.setTitle("提示").setMessage(tel)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// ACTION_CALL dials directly instead of opening the
													// dialer, which Android allows only when the app
													// holds the call-phone permission.
													Intent intent = new Intent(
															Intent.ACTION_CALL,
															Uri.parse("tel:"
																	+ tel));
													startActivity(intent);
												}
											}).setNegativeButton("取消", null);

							// Built on the activity context saved in onCreateView, because a
							// dialog needs a window owned by an activity.
							alert.create().show();
						}
					});
			break;
		case R.id.me_move_layout:
			intent.setClass(this.context, MoreActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Asks the server for the four account figures of the stored user id. Only the success
	 * callback is overridden here.
	 */
	private void update() {
		AppAction.getInstance().postUserFourInfo(this.getActivity(),
				ShopApplication.UserPF.readUserId(),
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity obj) {
						// The response payload from obj.getObj() is parsed into FourInfoEntity.
						// Each figure is first saved to UserPF and then read back, so the views
						// show exactly what was stored.
						FourInfoEntity entity = FastJsonUtils.parseObject(
								obj.getObj(), FourInfoEntity.class);
						ShopApplication.UserPF.saveBalance(entity.getMy_money());
						ShopApplication.UserPF
								.saveUserPayPoint(entity.getIntegral());
						ShopApplication.UserPF.saveGoodsNum(entity
								.getGoods_num());
						ShopApplication.UserPF.saveShopNum(entity.getShop_num());
						// Only the balance gets a label and currency prefix. The other three
						// counters show the raw stored strings.
						me_balance.setText("余额：￥"
								+ ShopApplication.UserPF.readBalance());
						goods_collect.setText(ShopApplication.UserPF
								.readGoodsNum());
						shop_collect.setText(ShopApplication.UserPF
								.readShopNum());
						pay_point
								.setText(ShopApplication.UserPF.readUserPayPoint());
					}
				});

	}

	// Sends a logged-out user to the login screen
	public class TostClickLis implements View.OnClickListener {

		/**
		 * Every view this listener is attached to behaves the same way: it opens YFLoginActivity
		 * and shows a toast asking the user to log in first.
		 */
		@Override
		public void onClick(View v) {
			Intent intentLogin = new Intent(context, YFLoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.Show(context, "请登录后操作");
		}

	}

}

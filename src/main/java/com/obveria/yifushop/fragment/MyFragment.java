/*
 * Shows the user's account page: avatar, nickname, balance, coupon and points counters, and rows
 * that open order, service-order, address, collection, store and settings screens. onCreateView
 * inflates the layout and binds every widget in initView. onResume runs after it and reads the
 * login flag from ShopApplication.UserPF each time the page comes back, then wires every row
 * either to onClick or to TostClickLis. When logged in, update() fetches user info, stores it back
 * into UserPF and fills the three counters. When logged out, the counters are reset to 0 and every
 * row leads to the login screen.
 */
package com.obveria.yifushop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.AddressListActivity;
import com.obveria.yifushop.activity.CollectListActivity;
import com.obveria.yifushop.activity.CouponsListActivity;
import com.obveria.yifushop.activity.MoreActivity;
import com.obveria.yifushop.activity.MyInformationActivity;
import com.obveria.yifushop.activity.IntegralShopActivity;
import com.obveria.yifushop.activity.ChargWebViewActivity;
import com.obveria.yifushop.activity.MyOrderActivity;
import com.obveria.yifushop.activity.MyServiceOrderActivity;
import com.obveria.yifushop.activity.MyStoreWebActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseFragment;
import com.obveria.yifushop.entity.MyInfoBean;

public class MyFragment extends BaseFragment implements View.OnClickListener{
	
	private View view;
	/**
	 * Single shared instance handed out by getInstance; it stays null until the first call.
	 */
	private static MyFragment myFragment = null;
	private RoundImageView roundImageView;
	private RelativeLayout	myPreferentialLayout,
							myMoneyLayout,
							myintegralLayout,
							myNoPayLayout,
							myNoForGoodsLayout,
							myCompleteLayout,
							myRefundLayout,
							myNoPayServiceLayout,
							myNoUseServiceLayout,
							myCompleteServiceLayout,
							myRefundServiceLayout,
							myAddressLayout,
							myStoreLayout,
							myMoreLayout,
							myCollectionLayout;
	private LinearLayout myStoreOrder,myServiceOrder;
	private TextView myUserNameTextview,myMoney,myPreferential,myIntegral;
	private Context context;
	/**
	 * One listener object is shared by every row while logged out, so each row acts the same way:
	 * it opens the login screen and shows a toast.
	 */
	private TostClickLis tostLis = new TostClickLis();
	
	/**
	 * Creates the fragment lazily with double-checked locking. The outer null test skips the lock
	 * once the instance exists, and the inner test stops two threads that both passed the outer
	 * test from each creating one. Every later call returns the same object.
	 */
	public static MyFragment getInstance() {
		if (myFragment == null) {
			synchronized (MyFragment.class) {
				if (myFragment == null) {
					myFragment = new MyFragment();
					return myFragment;
				}
			}
		}
		return myFragment;
	}
	@Override
	 public View onCreateView(LayoutInflater inflater,
			  @Nullable ViewGroup container,
			  @Nullable Bundle savedInstanceState) {
	  // Inflated without a parent, so the root's layout params are not resolved against the
	  // container; the view is kept in the field as well as returned.
	  view = inflater.inflate(R.layout.fragment_my, null);
	  // Kept for building Intents in onClick and TostClickLis; since it is set only here, those
	  // handlers depend on onCreateView having run.
	  context = getActivity();
	  // initView must run first because onResume, which follows onCreateView, touches every field
	  // it fills; an id missing from fragment_my would leave a field null and fail there.
	  initView(view);
	  initInfo(view);
	  initLis(view);
	  return view;
	}
	
	@Override
	protected void initView(View view) {
		roundImageView = (RoundImageView) view.findViewById(R.id.my_top_user_pic);
		
		myPreferentialLayout = (RelativeLayout) view.findViewById(R.id.my_preferential_Layout);
		
		myMoneyLayout = (RelativeLayout) view.findViewById(R.id.my_money_Layout);
		
		myintegralLayout = (RelativeLayout) view.findViewById(R.id.my_integral_Layout);
		
		myNoPayLayout = (RelativeLayout) view.findViewById(R.id.my_no_pay_layout);
		
		myNoForGoodsLayout = (RelativeLayout) view.findViewById(R.id.my_no_for_goods_layout);
		
		myCompleteLayout = (RelativeLayout) view.findViewById(R.id.my_complete_layout);
		
		myRefundLayout = (RelativeLayout) view.findViewById(R.id.my_refund_layout);
		
		myNoPayServiceLayout = (RelativeLayout) view.findViewById(R.id.my_no_pay_service_layout);
		
		myNoUseServiceLayout = (RelativeLayout) view.findViewById(R.id.my_no_use_service_layout);
		
		myCompleteServiceLayout = (RelativeLayout) view.findViewById(R.id.my_complete_service_layout);
		
		myRefundServiceLayout = (RelativeLayout) view.findViewById(R.id.my_refund_service_layout);
		
		myAddressLayout = (RelativeLayout) view.findViewById(R.id.my_address_layout);
		
		myCollectionLayout = (RelativeLayout) view.findViewById(R.id.my_collection_layout);
		
		myStoreLayout = (RelativeLayout) view.findViewById(R.id.my_store_layout);
		
		myMoreLayout = (RelativeLayout) view.findViewById(R.id.my_more_layout);
		
		myStoreOrder = (LinearLayout) view.findViewById(R.id.my_store_order);
		
		myServiceOrder = (LinearLayout) view.findViewById(R.id.my_service_order);
		
		myUserNameTextview = (TextView) view.findViewById(R.id.my_user_name_textview);
		
		myMoney = (TextView) view.findViewById(R.id.my_money);
		
		myPreferential = (TextView) view.findViewById(R.id.my_preferential);
		
		myIntegral = (TextView) view.findViewById(R.id.my_integral);
	}

	@Override
	protected void initInfo(View view) {

	}

	@Override
	protected void initLis(View view) {
		
	}

	/**
	 * Reached only while logged in, because onResume attaches this fragment as a listener only on
	 * that branch. A new Intent is built per click and the view id picks the target activity; an
	 * unlisted id falls to default and nothing opens.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_top_user_pic:
			intent.setClass(context, MyInformationActivity.class);
			startActivity(intent);
			break;
		case R.id.my_preferential_Layout:
			intent.setClass(context, CouponsListActivity.class);
			startActivity(intent); 
			break;
		case R.id.my_money_Layout:
			intent.setClass(context, ChargWebViewActivity.class);
			startActivity(intent); 
			break;
		case R.id.my_integral_Layout:
			intent.setClass(context, IntegralShopActivity.class);
			startActivity(intent); 
			break;
		// Goods-order rows all open MyOrderActivity and differ only in the "status" string extra:
		// my_store_order sends "0", my_no_pay_layout "1", my_no_for_goods_layout "2",
		// my_complete_layout "3" and my_refund_layout "5".
		case R.id.my_store_order:
			intent.setClass(context, MyOrderActivity.class);
			intent.putExtra("status", "0");
			startActivity(intent); 
			break;
		case R.id.my_no_pay_layout:
			intent.setClass(context, MyOrderActivity.class);
			intent.putExtra("status", "1");
			startActivity(intent); 
			break;
		case R.id.my_no_for_goods_layout:
			intent.setClass(context, MyOrderActivity.class);
			intent.putExtra("status", "2");
			startActivity(intent); 
			break;
		case R.id.my_complete_layout:
			intent.setClass(context, MyOrderActivity.class);
			intent.putExtra("status", "3");
			startActivity(intent); 
			break;
		case R.id.my_refund_layout:
			intent.setClass(context, MyOrderActivity.class);
			intent.putExtra("status", "5");
			startActivity(intent); 
			break;
		// Service-order rows mirror the goods rows with the same status strings, but start
		// MyServiceOrderActivity instead.
		case R.id.my_service_order:
			intent.setClass(context, MyServiceOrderActivity.class);
			intent.putExtra("status", "0");
			startActivity(intent); 
			break;
		case R.id.my_no_pay_service_layout:
			intent.setClass(context, MyServiceOrderActivity.class);
			intent.putExtra("status", "1");
			startActivity(intent); 
			break;
		case R.id.my_no_use_service_layout:
			intent.setClass(context, MyServiceOrderActivity.class);
			intent.putExtra("status", "2");
			startActivity(intent); 
			break;
		case R.id.my_complete_service_layout:
			intent.setClass(context, MyServiceOrderActivity.class);
			intent.putExtra("status", "3");
			startActivity(intent); 
			break;
		case R.id.my_refund_service_layout:
			intent.setClass(context, MyServiceOrderActivity.class);
			intent.putExtra("status", "5");
			startActivity(intent); 
			break;
		
		case R.id.my_address_layout:
			intent.setClass(context, AddressListActivity.class);
			startActivity(intent); 
			break;
		case R.id.my_collection_layout:
			intent.setClass(context, CollectListActivity.class);
			startActivity(intent); 
			break;
		case R.id.my_store_layout:
			intent.setClass(context, MyStoreWebActivity.class);
			startActivity(intent); 
			break;
		case R.id.my_more_layout:
			intent.setClass(context, MoreActivity.class);
			startActivity(intent); 
			break;

		default:
			break;
		}
	}
	
	/**
	 * Rewires the listeners on every resume rather than once at creation, so a login or logout on
	 * another screen takes effect on return; the last setOnClickListener call on a view replaces
	 * the earlier one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (ShopApplication.UserPF.readIsLogin()) {
			// The avatar is loaded only when the stored image URL is non-empty; otherwise the
			// image view keeps what it showed before, which may be the default drawable set while
			// logged out.
			if(!ShopApplication.UserPF.readUserImg().equals("")){
				ImageLoader.getInstance().displayImage( ShopApplication.UserPF.readUserImg(), roundImageView, ImageLoaderUtil.getPoints());	
			}
			
			myUserNameTextview.setText(ShopApplication.UserPF.readUserNickName());
			// While logged in, every tappable row, the avatar included, routes to onClick.
			roundImageView.setOnClickListener(this);
			myStoreOrder.setOnClickListener(this);
			myServiceOrder.setOnClickListener(this);
			myNoPayLayout.setOnClickListener(this);
			myNoForGoodsLayout.setOnClickListener(this);
			myCompleteLayout.setOnClickListener(this);
			myRefundLayout.setOnClickListener(this);
			myNoPayServiceLayout.setOnClickListener(this);
			myNoUseServiceLayout.setOnClickListener(this);
			myCompleteServiceLayout.setOnClickListener(this);
			myRefundServiceLayout.setOnClickListener(this);
			myAddressLayout.setOnClickListener(this);
			myStoreLayout.setOnClickListener(this);
			myMoreLayout.setOnClickListener(this);
			myCollectionLayout.setOnClickListener(this);
			myPreferentialLayout.setOnClickListener(this);
			myMoneyLayout.setOnClickListener(this);
			myintegralLayout.setOnClickListener(this);
			// Called after the listeners are set, so the rows work while the request is in flight;
			// the counters show their previous text until it answers.
			update();
		} else {
			// Logged-out state resets the name, avatar and all three counters so no earlier user's
			// data stays on screen, and every row, the avatar included, gets tostLis.
			myUserNameTextview.setText(getResources().getString(R.string.you_no_login));
			roundImageView.setImageResource(R.drawable.indphoto);
			myMoney.setText("0");
			myPreferential.setText("0");
			myIntegral.setText("0");
			roundImageView.setOnClickListener(tostLis);
			myStoreOrder.setOnClickListener(tostLis);
			myServiceOrder.setOnClickListener(tostLis);
			myNoPayLayout.setOnClickListener(tostLis);
			myNoForGoodsLayout.setOnClickListener(tostLis);
			myCompleteLayout.setOnClickListener(tostLis);
			myRefundLayout.setOnClickListener(tostLis);
			myNoPayServiceLayout.setOnClickListener(tostLis);
			myNoUseServiceLayout.setOnClickListener(tostLis);
			myCompleteServiceLayout.setOnClickListener(tostLis);
			myRefundServiceLayout.setOnClickListener(tostLis);
			myAddressLayout.setOnClickListener(tostLis);
			myStoreLayout.setOnClickListener(tostLis);
			myMoreLayout.setOnClickListener(tostLis);
			myCollectionLayout.setOnClickListener(tostLis);;
			myPreferentialLayout.setOnClickListener(tostLis);;
			myMoneyLayout.setOnClickListener(tostLis);;
			myintegralLayout.setOnClickListener(tostLis);;
		}
	}
	
	/**
	 * Starts YFLoginActivity and then shows a toast asking the user to log in; it does not look at
	 * which view was clicked.
	 */
	public class TostClickLis implements View.OnClickListener{
		public void onClick(View v) {
			Intent intentLogin = new Intent(context, YFLoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.Show(context, "请登录后操作");
		}
	}
	
	/**
	 * Posts the stored user id through AppAction and handles only the success callback. The
	 * response's obj payload is parsed with FastJsonUtils into MyInfoBean, and five values are
	 * written back into UserPF. Only then are the balance, coupon and points texts set. Because no
	 * failure method is overridden here, a failed request leaves the counters as they were.
	 */
	private void update() {
		AppAction.getInstance().postUserInfo(getActivity(), ShopApplication.UserPF.readUserId(), new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				MyInfoBean bean = FastJsonUtils.parseObject(baseJson.getObj(), MyInfoBean.class);
				ShopApplication.UserPF.saveCouponNum(bean.getCoupon_num());
				ShopApplication.UserPF.saveBalance(bean.getMy_money());
				ShopApplication.UserPF.saveUserPayPoint(bean.getIntegral());
				ShopApplication.UserPF.saveUserPhone(bean.getUser_tel());
				ShopApplication.UserPF.saveUserEmail(bean.getUser_email());
				
				myMoney.setText(bean.getMy_money());
				myPreferential.setText(bean.getCoupon_num());
				myIntegral.setText(bean.getIntegral());
			}
		});
	}
	
}

/*
 * Shows a menu of rows, each opening a separate screen or web page when tapped. onCreateView
 * inflates the layout and binds the rows in initView. initInfo then sets the header title and
 * hides three rows. onResume chooses each row's listener from the login flag in
 * ShopApplication.UserPF, so a tap either reaches onClick or is sent to login by TostClickLis.
 */
package com.obveria.yifushop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.AllDistributionViewactivity;
import com.obveria.yifushop.activity.CaptureActivity;
import com.obveria.yifushop.activity.CityWideActivity;
import com.obveria.yifushop.activity.FeedActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.activity.OneGoodsActivity;
import com.obveria.yifushop.activity.WebViewActivity;
import com.obveria.yifushop.activity.YyWebViewactivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseFragment;

public class SendFragment extends BaseFragment implements View.OnClickListener {
	private static SendFragment sendFragment = null;
	private Context context;
	private RelativeLayout send_friend, send_forum, send_code, send_distribution,
			send_gold, send_shake, send_turntable,send_city_wide;
	private TostClickLis tostLis = new TostClickLis();
	private String oneurl = "https://shop.example/phone_web/yy_psy/yp_psy";
	/**
	 * Base address of the turntable page; onClick appends the user id as a u_id query parameter.
	 */
	private String zhuan = "https://shop.example/action/ac_zhuan/game_url";
	/**
	 * Lazily creates one shared instance with a double null check around a synchronized block;
	 * later calls return that same object.
	 */
	public static SendFragment getInstance() {
		if (sendFragment == null) {
			synchronized (ClassifyFragment.class) {
				if (sendFragment == null) {
					sendFragment = new SendFragment();
					return sendFragment;
				}
			}
		}
		return sendFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Parent passed as null, so the root's layout params from fragment_send are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.fragment_send, null);
		// Saved for onClick and TostClickLis, which start activities and show toasts through it.
		context = getActivity();

		initView(view);
		initInfo(view);
		initLis(view);

		return view;
	}

	@Override
	public void onClick(View v) {
		// One fresh Intent per tap, and the view id selects the target. Some branches start it
		// through the fragment and some through context; both launch the given activity class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.send_friend:
			intent.setClass(context, FeedActivity.class);
			startActivity(intent);
			break;
		// send_forum shows a toast instead of opening a screen. initInfo also hides it, so it can
		// only be tapped if it is made visible again.
		case R.id.send_forum:
			ToastUtil.Show(context, "该功能即将上线");
			break;
		case R.id.send_code:
			intent.setClass(getActivity(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.send_distribution:
			intent.setClass(getActivity(), AllDistributionViewactivity.class);
			context.startActivity(intent);
			break;
		case R.id.send_gold:
			intent.setClass(getActivity(), OneGoodsActivity.class);
			context.startActivity(intent);
			break;
		case R.id.send_shake:
			intent.setClass(getActivity(), YyWebViewactivity.class);
			context.startActivity(intent);
			break;
		// The turntable opens in WebViewActivity, which receives the full page address in "URL"
		// and a title in "WEB_TITLE". With user id 42 the address ends in "?u_id=42". When logged
		// out this row goes to tostLis, so the id is read here only while logged in.
		case R.id.send_turntable:
			intent.setClass(getActivity(), WebViewActivity.class);
			intent.putExtra("URL", zhuan+"?u_id="+ShopApplication.UserPF.readUserId());
			intent.putExtra("WEB_TITLE", "大转盘");
			context.startActivity(intent);
			break;
		case R.id.send_city_wide:
			intent.setClass(getActivity(), CityWideActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView(View view) {
		send_friend = (RelativeLayout) view.findViewById(R.id.send_friend);
		send_forum = (RelativeLayout) view.findViewById(R.id.send_forum);
		send_code = (RelativeLayout) view.findViewById(R.id.send_code);
		send_distribution = (RelativeLayout) view
				.findViewById(R.id.send_distribution);
		send_gold = (RelativeLayout) view.findViewById(R.id.send_gold);
		send_shake = (RelativeLayout) view.findViewById(R.id.send_shake);
		send_turntable = (RelativeLayout) view
				.findViewById(R.id.send_turntable);
		send_city_wide = (RelativeLayout) view.findViewById(R.id.send_city_wide);
		
	}

	/**
	 * Runs after initView because it needs the bound rows; setHeadName puts the send string in the
	 * header. The three hidden rows stay in the layout and still get listeners in onResume.
	 */
	@Override
	protected void initInfo(View view) {
		setHeadName(view, R.string.send);
		send_forum.setVisibility(View.GONE);
		send_distribution.setVisibility(View.GONE);
		send_gold.setVisibility(View.GONE);

	}

	@Override
	protected void initLis(View view) {

	}

	@Override
	public void onResume() {
		super.onResume();
		

		// Logged in, every row goes to onClick. Logged out, friend and city-wide rows still open
		// directly, and the other rows send the user to YFLoginActivity.
		if (ShopApplication.UserPF.readIsLogin()) {
			send_friend.setOnClickListener(this);
			send_forum.setOnClickListener(this);
			send_code.setOnClickListener(this);
			send_distribution.setOnClickListener(this);
			send_gold.setOnClickListener(this);
			send_shake.setOnClickListener(this);
			send_turntable.setOnClickListener(this);
			send_city_wide.setOnClickListener(this);
		} else {
			send_friend.setOnClickListener(this);
			send_forum.setOnClickListener(tostLis);
			send_code.setOnClickListener(tostLis);
			send_distribution.setOnClickListener(tostLis);
			send_gold.setOnClickListener(tostLis);
			send_shake.setOnClickListener(tostLis);
			send_turntable.setOnClickListener(tostLis);
			send_city_wide.setOnClickListener(this);

		}
	}

	/**
	 * Opens YFLoginActivity and then shows a toast; it ignores which row was tapped.
	 */
	public class TostClickLis implements View.OnClickListener {
		public void onClick(View v) {
			Intent intentLogin = new Intent(context, YFLoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.Show(context, "请登录后操作");
		}
	}

}

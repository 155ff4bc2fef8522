/*
 * Shows the user's points and a paged gift list, both from one request, and lets the user exchange
 * a gift. Pull-down clears giftList and asks for the first page; pull-up asks for the next page.
 * Each response rewrites the points line and appends its gifts, and advances pageUtil only when
 * gifts came back. Tapping a gift opens a dialog with its details, plus an exchange button when
 * result_type is 1. A successful exchange triggers a full pull-down refresh, so points and gift
 * states are reloaded.
 */
package com.obveria.yifushop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.IntegeralShopAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.IntegeralShopEntity;
import com.obveria.yifushop.widget.PRogDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分商城: the user's points above a paged list of gifts. A redeemable gift (result_type 1) can be
 * exchanged for its price in points; every gift can open its detail page.
 */
public class IntegralShopActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private Context context = this;
	private TextView integral_shop_point;
	private PullToRefreshListView integral_shop_listview;
	private ListView listView;
	private List<IntegeralShopEntity.GiftCenterSonEntity> giftList = new ArrayList<IntegeralShopEntity.GiftCenterSonEntity>();
	private IntegeralShopAdapter adapter;
	/**
	 * pageUtil moves on only through skipSuccess, which is called after a non-empty page.
	 */
	private UtilPage pageUtil = new UtilPage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_shop);
		initView();
		// The first load uses the same pull-down refresh as a user's pull, so the list starts from
		// the first page.
		integral_shop_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		bindExit();
		setHeadName("积分商城");
		integral_shop_point = (TextView) findViewById(R.id.integral_shop_point);
		integral_shop_listview = (PullToRefreshListView) findViewById(R.id.integral_shop_listview);
		integral_shop_listview.setScrollLoadEnabled(true);
		integral_shop_listview.setPullRefreshEnabled(true);
		integral_shop_listview.setOnRefreshListener(this);
		listView = integral_shop_listview.getRefreshableView();
		listView.setOnItemClickListener(this);
		adapter = new IntegeralShopAdapter(context, giftList);
		listView.setAdapter(adapter);
		// 积分记录 from the user's points line, 兑换记录 from the header's right text.
		integral_shop_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, PointListActivity.class));
			}
		});
		// The header's right text view is hidden by default in the layout shared with other
		// screens; it is made visible here and reused as the record link.
		TextView record = (TextView) findViewById(R.id.window_head_right_textview);
		record.setVisibility(View.VISIBLE);
		record.setText("兑换记录");
		record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ExchangeRecordActivity.class));
			}
		});
	}

	private void initInfo(String page) {
		AppAction.getInstance().postMall(context, ShopApplication.UserPF.readUserId(), page,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						// Both completion calls are made because one handler serves both pull-down
						// and pull-up requests.
						integral_shop_listview.onPullDownRefreshComplete();
						integral_shop_listview.onPullUpRefreshComplete();

						IntegeralShopEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), IntegeralShopEntity.class);
						// The points line is rewritten from every page, not just the first.
						integral_shop_point.setText("我的积分：" + entity.getIntegral() + "　积分记录 >");
						List<IntegeralShopEntity.GiftCenterSonEntity> list = entity.getMall_list();
						// An empty or missing gift list stops further loading, and pageUtil is not
						// advanced.
						if (list != null && !list.isEmpty()) {
							giftList.addAll(list);
							adapter.notifyDataSetChanged();
							pageUtil.skipSuccess();
						} else {
							integral_shop_listview.setHasMoreData(false);
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						integral_shop_listview.onPullDownRefreshComplete();
						integral_shop_listview.onPullUpRefreshComplete();
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						integral_shop_listview.setLastUpdatedLabel(new Date().toLocaleString());
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		giftList.clear();
		// The adapter is notified right after clearing so that the list does not show removed rows
		// while the request is out.
		adapter.notifyDataSetInvalidated();
		initInfo(pageUtil.getFirstPage() + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appends to the list; giftList is not cleared on this path.
		initInfo(pageUtil.getNextPage() + "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions match giftList because no header rows are added to this list. gift is final so
		// the dialog's button listeners can use it.
		final IntegeralShopEntity.GiftCenterSonEntity gift = giftList.get(position);
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		// The dialog always has 详情, which opens message_url in a WebView, and 取消.
		alert.setTitle(gift.getIntegral_name())
				.setMessage(gift.getIntegral_spec() + "\n" + gift.getIntegral_price() + "积分")
				.setNeutralButton("详情", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(context, WebViewActivity.class);
						i.putExtra("URL", gift.getMessage_url());
						i.putExtra("WEB_TITLE", gift.getIntegral_name());
						startActivity(i);
					}
				}).setNegativeButton("取消", null);
		// 可以兑换
		if (Integer.valueOf(gift.getResult_type()) == 1) {
			// result_type is parsed as an integer. Any value other than 1 leaves the dialog
			// without this button, so the gift can only be viewed.
			alert.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exchange(gift);
				}
			});
		}
		alert.create().show();
	}

	/**
	 * 兑换一件礼品: one piece for its price in points, sent with the stored name and phone.
	 */
	private void exchange(IntegeralShopEntity.GiftCenterSonEntity gift) {
		// This static dialog is separate from the base class's progress dialog and is dismissed in
		// onResponesefinish.
		PRogDialog.showProgressDialog(context, "兑换中......");
		// The quantity sent is always "1", together with the gift's single-item price and the
		// stored nickname and phone.
		AppAction.getInstance().postMallorder(context, ShopApplication.UserPF.readUserId(),
				gift.getIntegral_id(), "1", ShopApplication.UserPF.readUserNickName(),
				ShopApplication.UserPF.readUserPhone(), gift.getIntegral_price(),
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						// Points and what can be exchanged have changed.
						integral_shop_listview.doPullRefreshing(true, 100);
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						ToastUtil.Show(context, e);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						PRogDialog.ProgressDialogDismiss();
					}
				});
	}
}

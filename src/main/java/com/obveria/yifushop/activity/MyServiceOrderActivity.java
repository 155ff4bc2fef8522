/*
 * Shows the signed-in user's service orders in a pull-to-refresh list, filtered by one of five
 * status tabs. Picking a tab sets the status code, moves the highlight and starts a refresh. The
 * pull-down and pull-up callbacks send the request for the first or next page through AppAction,
 * and both share one response handler. That handler replaces or extends the shared entity list
 * that backs the adapter. Tapping an order opens its detail page, and a long press can delete it
 * after the user confirms.
 */
package com.obveria.yifushop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.obveria.yifushop.adapter.MyOrderAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.MyOrderEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyServiceOrderActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener {
	private ListView listview;
	private String status = "0";
	private TextView my_order_type_all, my_order_type_no_pay,
			my_order_type_no_use, my_order_type_review ,my_order_type_refund;
	/**
	 * Status codes sent to the server. Each index matches one tab in onClick, so the tabs, in
	 * order, map to codes 0, 1, 2, 3 and 5.
	 */
	private String[] statusArr = { "0", "1", "2", "3", "5" };// 0：全部 1：未付款
																// 2: 未使用
																// 3：待评论
																// 5：退款单
	private PullToRefreshListView refresh_listview;
	private MyOrderAdapter adapter;
	/**
	 * This is the adapter's backing list. The response handler clears it or appends to it in
	 * place, then notifies the adapter.
	 */
	private List<MyOrderEntity> entities = new ArrayList<MyOrderEntity>();
	private UtilPage pageUtil = new UtilPage();
	/**
	 * One handler instance receives the replies to both pull-down and pull-up requests.
	 */
	private PostlistRData postdate = new PostlistRData();
	private Context context = this;
	private ImageView iv_tuichu;
	/**
	 * The tab that is currently highlighted. It must be set before anything calls setSelected on
	 * it, which initInfo does.
	 */
	private View selectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// The order matters: initView finds the views that initInfo and initLis use, and initInfo
		// sets selectView before the switch below reads it.
		initView();
		initInfo();
		initLis();
		status = getIntent().getStringExtra("status");
		// Moves the highlight from the default "all" tab to the tab for the status passed in. For
		// example, "2" selects the not-used tab. A value outside 0, 1, 2, 3 and 5 leaves "all"
		// highlighted, but status still holds that value for the request.
		switch (Integer.parseInt(status)) {
		case 0:
			selectView.setSelected(false);
			selectView = my_order_type_all;
			selectView.setSelected(true);
			break;
		case 1:
			selectView.setSelected(false);
			selectView = my_order_type_no_pay;
			selectView.setSelected(true);
			break;
		case 2:
			selectView.setSelected(false);
			selectView = my_order_type_no_use;
			selectView.setSelected(true);
			break;
		case 3:
			selectView.setSelected(false);
			selectView = my_order_type_review;
			selectView.setSelected(true);
			break;
		case 5:
			selectView.setSelected(false);
			selectView = my_order_type_refund;
			selectView.setSelected(true);
			break;
		}
		// Starts the first load for the chosen status.
		refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		iv_tuichu = (ImageView) findViewById(R.id.iv_tuichu);
		my_order_type_all = (TextView) findViewById(R.id.my_order_type_all);
		my_order_type_no_pay = (TextView) findViewById(R.id.my_order_type_no_pay);
		my_order_type_no_use = (TextView) findViewById(R.id.my_order_type_no_use);
		my_order_type_review = (TextView) findViewById(R.id.my_order_type_review);
		my_order_type_refund=(TextView) findViewById(R.id.my_order_type_refund);
		refresh_listview = (PullToRefreshListView) findViewById(R.id.my_order_refresh_listview);
		refresh_listview.setScrollLoadEnabled(true);
		listview = refresh_listview.getRefreshableView();
		listview.setId(10);
	}

	private void initInfo() {
		iv_tuichu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		selectView = my_order_type_all;
		selectView.setSelected(true);
		// The adapter gets the same entities list that the response handler later fills.
		adapter = new MyOrderAdapter(this, entities);
		listview.setAdapter(adapter);

	}

	private void initLis() {
		refresh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		my_order_type_all.setOnClickListener(this);
		my_order_type_no_pay.setOnClickListener(this);
		my_order_type_no_use.setOnClickListener(this);
		my_order_type_review.setOnClickListener(this);
		my_order_type_refund.setOnClickListener(this);
	}

	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_type_all:
			// The status is chosen by the id of the view that was clicked. The highlight is then
			// moved to that view and the list is refreshed under the new filter.
			status = statusArr[0];
			break;
		case R.id.my_order_type_no_pay:
			status = statusArr[1];
			break;
		case R.id.my_order_type_no_use:
			status = statusArr[2];
			break;
		case R.id.my_order_type_review:
			status = statusArr[3];
			break;
		case R.id.my_order_type_refund:
			status = statusArr[4];
			break;
		}
		selectView.setSelected(false);
		selectView = v;
		selectView.setSelected(true);
		refresh_listview.doPullRefreshing(true, 100);
	}

	private class PostlistRData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			// When the page tracker reports page 1, the reply replaces the old rows instead of
			// being appended to them.
			if (pageUtil.getCurrentPage() == 1) {
				entities.clear();
				adapter.notifyDataSetInvalidated();
			}
			List<MyOrderEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), MyOrderEntity.class);
			// A non-empty page is appended and both refresh indicators are closed. An empty page
			// marks that there is no more data, which stops further pull-up loading.
			if (!list.isEmpty()) {
				entities.addAll(list);
				refresh_listview.onPullDownRefreshComplete();
				refresh_listview.onPullUpRefreshComplete();
			} else {
				refresh_listview.setHasMoreData(false);
				refresh_listview.onPullDownRefreshComplete();
			}
			adapter.notifyDataSetChanged();
			// The page tracker is told the request succeeded only after the rows have been merged.
			pageUtil.skipSuccess();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			// On failure, both indicators are closed so the list does not stay in its loading
			// state. The base handler then does its own failure handling.
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
			super.onResponeseFail(reason, e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always asks for the first page for the current status, so the success
		// handler clears the list.
		AppAction.getInstance().postMyServiceOrder(this,
				ShopApplication.UserPF.readUserId(), pageUtil.getFirstPage(),
				status, postdate);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up asks for the next page for the same status, and the result is appended.
		AppAction.getInstance().postMyServiceOrder(this,
				ShopApplication.UserPF.readUserId(), pageUtil.getNextPage(),
				status, postdate);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, OrderDetailsWebActivity.class);
		intent.putExtra("title", "订单详情");
		// The detail page loads the URL carried by the tapped order, and its title is fixed.
		intent.putExtra("message_url", entities.get(position).getMessage_url());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View arg1,
			final int position, long id) {
		// Deletion is offered only for orders whose status text is one of three values: completed,
		// awaiting payment or cancelled. Long presses on other orders do nothing.
		if(entities.get(position).getOrder_status().equals("已完成")||entities.get(position).getOrder_status().equals("待付款")||
				entities.get(position).getOrder_status().equals("已取消")){
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确定删除订单")
			.setPositiveButton("删除",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// position is final so this callback can read the order id when the
							// user confirms.
							AppAction.getInstance().getDeleteOrder(
									context,
									entities.get(position).getOrder_id(),
									new HttpResponseHandler(){
										@Override
										public void onResponeseSucess(
												int code,
												BaseJsonEntity baseJson) {
											ToastUtil.Show(context, baseJson.getMessage());
											// After a successful delete, the server's message is
											// shown and the list reloads from the first page.
											refresh_listview.doPullRefreshing(true, 100L);
										}
									});
						}
					})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

						}
					}).create();
	dialog.show();
	}
// Returning true consumes the long press even when no dialog appears.
return true;
}

}

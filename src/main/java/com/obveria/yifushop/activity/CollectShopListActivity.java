/*
 * Shows collected shops in a pull-to-refresh list, paging through AppAction.postCollectShoplis
 * with the stored user id and the page number as a string. One PostListData handler serves both
 * pull directions and uses page to choose between replacing and appending rows in listEntities,
 * the list the IndexShopAdapter renders. A tap opens MerchantDetailsActivity with the shop's
 * fields. A long press confirms, then calls postCollectShop with the shop id and removes the row
 * once the server succeeds. Every onResume triggers a fresh pull-down.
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

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.IndexShopAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.ShopItemEntity;
import com.obveria.yifushop.widget.PRogDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能:收藏商家
 */

public class CollectShopListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView index_list_refresh_listview;
	private ListView listView;

	private List<ShopItemEntity> listEntities;
	private IndexShopAdapter shopAdapter;

	// 请求数据相关
	private PostListData postListData;
	/**
	 * Starts at 1. Pull-down resets it to 1 and pull-up raises it, and the response handler clears
	 * the list only when it is 1.
	 */
	private int page = 1; // 页数
	private UtilPage pageUtil;
	/**
	 * The field initialiser runs during construction, so this holds the activity itself and is
	 * passed wherever a Context is needed.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);

		initView();
		initInfo();
		initLis();

		index_list_refresh_listview.doPullRefreshing(true, 100);

	}

	private void initView() {
		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview); // 上拉布局
		listView = index_list_refresh_listview.getRefreshableView();
		listView.setId(5);

	}

	private void initInfo() {
		bindExit();
		setHeadName("商家收藏");

		pageUtil = new UtilPage();
		listEntities = new ArrayList<ShopItemEntity>();
		postListData = new PostListData();
		// The same listEntities object is shared with the adapter, so later in-place changes only
		// need notifyDataSetChanged.
		shopAdapter = new IndexShopAdapter(context, listEntities,0);
		listView.setAdapter(shopAdapter);

	}

	private void initLis() {
		index_list_refresh_listview.setOnRefreshListener(this);
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setPullRefreshEnabled(true);
		listView.setOnItemLongClickListener(this);

		listView.setOnItemClickListener(this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// The user id is read from UserPF on each request, and ""+page turns the number into a
		// string, so page 1 is sent as "1".
		AppAction.getInstance().postCollectShoplis(context, ShopApplication.UserPF.readUserId(), ""+page, postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// From page 1 this requests "2"; the handler then appends because page is no longer 1.
		page++;
		AppAction.getInstance().postCollectShoplis(context, ShopApplication.UserPF.readUserId(), ""+page, postListData);
	}

	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<ShopItemEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
			// page is checked when the response arrives, so it reflects the most recent gesture.
			if (page == 1) {
				listEntities.clear();
			}
			listEntities.addAll(list);
			shopAdapter.notifyDataSetChanged();

			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			pageUtil.skipSuccess();
		}

		@Override
		public void onResponeseFail(Throwable reason, String error) {
			// Failure only ends both refresh indicators; page keeps the value the gesture set.
			super.onResponeseFail(reason, error);
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();

		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
		}

	}

	// 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {

		Intent intentShop = new Intent(context, MerchantDetailsActivity.class);
		// position indexes listEntities, the list the adapter displays, and five shop fields go
		// out as extras keyed shop_id, shop_img, shop_name, shop_address and amount.
		intentShop.putExtra("shop_id", listEntities.get(position).getShop_id());
		intentShop.putExtra("shop_img", listEntities.get(position).getShop_img());
		intentShop.putExtra("shop_name", listEntities.get(position).getShop_name());
		intentShop.putExtra("shop_address", listEntities.get(position).getShop_address());
		intentShop.putExtra("amount", listEntities.get(position).getAmount());
		startActivity(intentShop);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Because onResume follows onCreate, a new instance starts two pull-down refreshes.
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void setLastUpdateTime(Date data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String text = dateFormat.format(data);
		index_list_refresh_listview.setLastUpdatedLabel(text);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long rowId) {
		// Deletion is keyed by shop_id together with the user id, whereas the goods list deletes
		// by collect_id.
		final String id = listEntities.get(position).getShop_id();

		AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定删除当前收藏？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {

						PRogDialog.showProgressDialog(CollectShopListActivity.this,"删除中......");
						// postCollectShop receives the user id and the shop id, and on success its
						// response message is shown as a toast.
						AppAction.getInstance().postCollectShop(CollectShopListActivity.this, ShopApplication.UserPF.readUserId(), id, new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
														  BaseJsonEntity baseJson) {
								ToastUtil.Show(CollectShopListActivity.this, baseJson.getMessage());
								// The row is removed by the position captured when the dialog
								// opened, and only after success.
								listEntities.remove(position);
								shopAdapter.notifyDataSetChanged();
							}

							@Override
							public void onResponeseFail(BaseJsonEntity baseJson) {
								super.onResponeseFail(baseJson);
							}

							@Override
							public void onResponesefinish() {
								// Closes the progress dialog opened before the request.
								PRogDialog.ProgressDialogDismiss();
							}
						});
					}
				})
				.setNegativeButton("取消", null)
				.create();
		alert.show();

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}

/*
 * Shows collected goods in a pull-to-refresh list, loading pages through AppAction.postMyCollect
 * into listEntities, which the adapter renders. Pull-down and pull-up both send a request with the
 * current page and share one PostListData handler, which uses page to choose between replacing and
 * appending the results. A tap opens GoodsDetailsWebActivity with the row's fields. A long press
 * asks for confirmation and, once the server accepts the deletion, drops that row locally. The
 * list reloads on every onResume, so returning to the activity refreshes it.
 */
package com.obveria.yifushop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.obveria.yifushop.adapter.CollectListAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.CollectListEntity;
import com.obveria.yifushop.widget.PRogDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能:商品收藏
 */
public class CollectListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView index_list_refresh_listview;
	private ListView listView;

	private CollectListAdapter collectListAdapter;
	/**
	 * This is the same list object handed to the adapter in initInfo, so it is changed in place
	 * (clear, addAll, remove) followed by notifyDataSetChanged; assigning a new list would detach
	 * it from the adapter.
	 */
	private List<CollectListEntity> listEntities;

	// 请求数据相关
	private PostListData postListData;
	/**
	 * Current page, starting at 1. Pull-down resets it to 1 and pull-up adds one, which a failed
	 * pull-up takes back; the shared handler clears the list only when it is 1, so later pages
	 * append.
	 */
	private int page = 1; // 页数
	private UtilPage pageUtil;
	/**
	 * Assigned to the newest instance in each onCreate and never cleared in this class.
	 */
	public static CollectListActivity collectListActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		collectListActivity = this;
		initView();
		initInfo();
		initLis();

		// onResume runs right after onCreate, so a fresh start calls doPullRefreshing twice.
		index_list_refresh_listview.doPullRefreshing(true, 100);

	}

	private void initView() {

		((ImageView) findViewById(R.id.window_head_left_image)).setVisibility(View.VISIBLE);

		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview); // 上拉布局
		listView = index_list_refresh_listview.getRefreshableView();
		listView.setId(5);

	}

	private void initInfo() {
		bindExit();
		setHeadName("商品收藏");
		pageUtil = new UtilPage();
		listEntities = new ArrayList<CollectListEntity>();
		postListData = new PostListData();
		collectListAdapter = new CollectListAdapter(this, listEntities);
		listView.setAdapter(collectListAdapter);

	}

	/**
	 * Registering this activity as the refresh listener routes both gestures to
	 * onPullDownToRefresh and onPullUpToRefresh below.
	 */
	private void initLis() {
		index_list_refresh_listview.setOnRefreshListener(this);
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setPullRefreshEnabled(true);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 before the request makes the handler clear the old rows when the response
		// arrives.
		page = 1;
		AppAction.getInstance().postMyCollect(this, page, postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so the handler sees page above 1 and appends; from page
		// 1 this asks for page 2.
		page++;
		AppAction.getInstance().postMyCollect(this, page, postListData);
	}

	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<CollectListEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), CollectListEntity.class);
			// page is read when the response arrives, not when the request was sent, so it
			// reflects the most recent gesture.
			if (page == 1) {
				listEntities.clear();
			}
			listEntities.addAll(list);
			collectListAdapter.notifyDataSetChanged();

			// Both completion calls are made because one handler serves either gesture and does
			// not record which one started the request.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			pageUtil.skipSuccess();
		}

		@Override
		public void onResponeseFail(Throwable reason, String error) {
			super.onResponeseFail(reason, error);
			// The guard keeps page at 1 or above; a failed pull-up from 2 to 3 returns page to 2,
			// so the next pull-up asks for 3 again.
			if (page > 1) {
				page--;
			}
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
		// 进入商品详情
		Intent intentDetail = new Intent(this, GoodsDetailsWebActivity.class);
		// position is used directly as an index into listEntities, the list the adapter was built
		// on.
		intentDetail.putExtra("title", listEntities.get(position).getGoods_name());
		intentDetail.putExtra("message_url", listEntities.get(position).getMessage_url());
		intentDetail.putExtra("img", listEntities.get(position).getGoods_img());
		intentDetail.putExtra("name", listEntities.get(position).getGoods_name());

		startActivity(intentDetail);

	}
	@Override
	protected void onResume() {
		super.onResume();

		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void setLastUpdateTime(Date data) {
		// HH gives a 24-hour clock with no date part, so the label reads like 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String text = dateFormat.format(data);
		index_list_refresh_listview.setLastUpdatedLabel(text);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long rowId) {
		// The collect_id identifies the record to delete, and position is final so the response
		// callback can remove the same row.
		final String id = listEntities.get(position).getCollect_id();
		listEntities.get(position).getGoods_id();
		AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定删除当前收藏？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {

						// Shown before the request and dismissed in onResponesefinish of the
						// delete handler.
						PRogDialog.showProgressDialog(CollectListActivity.this,"删除中......");
						AppAction.getInstance().postDelCollect(CollectListActivity.this, id, new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
														  BaseJsonEntity baseJson) {
								ToastUtil.Show(CollectListActivity.this, baseJson.getMessage());
								// The row is removed by the position captured at long-press time,
								// and only after the server reports success.
								listEntities.remove(position);
								collectListAdapter.notifyDataSetChanged();
							}
							@Override
							public void onResponeseFail(BaseJsonEntity baseJson) {
								super.onResponeseFail(baseJson);
							}
							@Override
							public void onResponesefinish() {
								PRogDialog.ProgressDialogDismiss();
							}
						});
					}
				})
				.setNegativeButton("取消", null)
				.create();
		alert.show();

		// Returning true consumes the long press, so onItemClick is not also triggered for it.
		return true;
	}


}

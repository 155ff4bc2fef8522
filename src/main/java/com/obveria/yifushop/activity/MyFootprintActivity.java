/*
 * Shows the user's browsing history of goods in a pull-to-refresh list, with a header action that
 * clears it on the server. Pull-down and pull-up both call postUserLookList with one PostListData
 * handler; the page field decides whether results replace or extend listEntities, which the
 * adapter shares. The list reloads page 1 from onCreate, from every onResume and after a
 * successful clear. Tapping an entry opens the goods detail page with that entry's name, URL and
 * image.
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
import com.obveria.yifushop.adapter.MyFootprintAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.FootprintEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFootprintActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private int page = 1;
	private Context context = this;
	/**
	 * Set to the newest instance in onCreate; nothing here resets it.
	 */
	public static MyFootprintActivity myFootprintActivity;
	private PullToRefreshListView index_list_refresh_listview;
	private ListView listView;
	private UtilPage pageUtil;
	private TextView clear;

	private List<FootprintEntity> listEntities;
	private MyFootprintAdapter myFootprintAdapter;
	private PostListData postListData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		initView();
		initInfo();
		initLis();
		myFootprintActivity = this;
		// Started after initLis so this activity already listens for the refresh; since onResume
		// also runs after onCreate, a first launch requests page 1 twice.
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
		listView = index_list_refresh_listview.getRefreshableView();
		clear = (TextView) findViewById(R.id.window_head_right_textview);
		listView.setId(5);
	}

	private void initInfo() {
		bindExit();
		setHeadName("我的足迹");
		// The head's right text view is reused as the clear button.
		clear.setVisibility(View.VISIBLE);
		clear.setText("清空");
		pageUtil = new UtilPage();
		listEntities = new ArrayList<FootprintEntity>();
		postListData = new PostListData();
		myFootprintAdapter = new MyFootprintAdapter(MyFootprintActivity.this,
				listEntities);
		listView.setAdapter(myFootprintAdapter);
	}

	private void initLis() {
		index_list_refresh_listview.setOnRefreshListener(this);
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setPullRefreshEnabled(true);
		listView.setOnItemClickListener(this);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("提示").setMessage("确定清空")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The clear request runs only after the user confirms; on success
								// the server's message is shown and a pull-down reload brings the
								// list back to page 1.
								AppAction.getInstance().postClearLook(context,
										new HttpResponseHandler() {

											@Override
											public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
												ToastUtil.Show(context, baseJson.getMessage());
												index_list_refresh_listview.doPullRefreshing(true, 100);
											}
										});
							}
						}).setNegativeButton("取消", null);
				alert.create().show();

			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		AppAction.getInstance().postUserLookList(this, page + "",
				postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request; with page 2 loaded the next pull-up requests page 3.
		page++;
		AppAction.getInstance().postUserLookList(this, page + "",
				postListData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentDetail = new Intent(this, GoodsDetailsWebActivity.class);
		// The entry's goods name is sent under both the title and name keys.
		intentDetail.putExtra("title", listEntities.get(position)
				.getGoods_name());
		intentDetail.putExtra("message_url", listEntities.get(
				position).getMessage_url());
		intentDetail
				.putExtra("img", listEntities.get(position).getGoods_img());
		intentDetail.putExtra("name", listEntities.get(position)
				.getGoods_name());
		startActivity(intentDetail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 each time the screen comes back to the foreground, for example after the
		// detail page opened by a tap is closed.
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void setLastUpdateTime(Date data) {
		// Time of day only, in 24-hour form, so 2:05:09 pm is shown as 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		index_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	private class PostListData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<FootprintEntity> entities = FastJsonUtils
					.getObjectsList(baseJson.getObj(),
							FootprintEntity.class);
			// page is read at response time; page 1 replaces the list, any later page is appended.
			if (page == 1) {
				listEntities.clear();
			}
			listEntities.addAll(entities);
			myFootprintAdapter.notifyDataSetChanged();
			// Both indicators are completed because the handler cannot tell which gesture started
			// the load.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			pageUtil.skipSuccess();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// On failure only the refresh indicators are stopped; the list contents stay as they
			// were.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
		}
	}
}

/*
 * Shows the user's point records in a pull-to-refresh list that loads page by page. pointList is
 * shared with the adapter, so each request appends into it and a notify call redraws the list.
 * Pull-down clears the list and asks for the first page, while pull-up asks for the next one.
 * Every page goes through initInfo, whose handler ends both refresh states and marks the list as
 * having no more data when a page comes back empty or the request fails.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.PointRecordAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.PointEntity;
import com.obveria.yifushop.widget.PRogDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PointListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	private Context context = this;
	private List<PointEntity> pointList = new ArrayList<PointEntity>();
	private ListView listView;
	private PointRecordAdapter adapter;
	private PullToRefreshListView point_list_refresh_listview;
	private UtilPage pageUtil = new UtilPage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point);
		initView();
		// Opens with a refresh rather than by calling initInfo directly.
		point_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		bindExit();
		setHeadName("积分记录");
		point_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.point_list_refresh_listview);
		point_list_refresh_listview.setScrollLoadEnabled(true);
		point_list_refresh_listview.setPullRefreshEnabled(true);
		point_list_refresh_listview.setOnRefreshListener(this);
		listView = point_list_refresh_listview.getRefreshableView();
		listView.setId(12);
		adapter = new PointRecordAdapter(context, pointList);
		listView.setAdapter(adapter);
	}

	private void initInfo(String page) {
		AppAction.getInstance().postPointList(context, ShopApplication.UserPF.readUserId(), page,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						// The same handler serves both pull-down and pull-up, so both refresh
						// states are ended whichever one started the request.
						point_list_refresh_listview.onPullDownRefreshComplete();
						point_list_refresh_listview.onPullUpRefreshComplete();

						List<PointEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), PointEntity.class);
						// pageUtil only records success when a page brought records, so an empty
						// or failed page does not count as loaded.
						if (!list.isEmpty()) {
							pointList.addAll(list);
							adapter.notifyDataSetChanged();
							pageUtil.skipSuccess();
						} else {
							point_list_refresh_listview.setHasMoreData(false);
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						point_list_refresh_listview.onPullDownRefreshComplete();
						point_list_refresh_listview.onPullUpRefreshComplete();
						point_list_refresh_listview.setHasMoreData(false);
					}

					@Override
					public void onResponesefinish() {
						point_list_refresh_listview.setLastUpdatedLabel(new Date().toLocaleString());
						PRogDialog.ProgressDialogDismiss();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing before the request makes the first page replace the old records instead of
		// being appended after them.
		pointList.clear();
		adapter.notifyDataSetInvalidated();
		initInfo(pageUtil.getFirstPage() + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appends to the records already shown; nothing is cleared here.
		initInfo(pageUtil.getNextPage() + "");
	}

}

/*
 * Shows the user's exchange records in a pull-to-refresh list, paged through
 * AppAction.postMallList with the stored user id. Pulling down resets to page 1 and empties the
 * list before the request is sent. Pulling up advances the page and appends the results. Both
 * pulls share one PostListData handler, which appends results, marks the end of data on an empty
 * page and ends the refresh indicators. Tapping a record opens its message URL in WebViewActivity.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.ConvertAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.ConvertEntity;
import com.obveria.yifushop.widget.PRogDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeRecordActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private Context context = this;
	private PullToRefreshListView convert_list_refresh_listview;
	private ListView listView;
	private List<ConvertEntity> convertList = new ArrayList<ConvertEntity>();
	private ConvertAdapter convertAdapter;
	private UtilPage pageUtil;
	private PostListData postListData;
	/**
	 * Page number of the latest request; starts at 1 and is reset by every pull-down.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convert_list);
		((ImageView) findViewById(R.id.window_head_left_image))
				.setVisibility(View.VISIBLE);
		initView();
		// The dialog shown here is closed in PostListData.onResponesefinish.
		PRogDialog.showProgressDialog(context, "加载中......");
		// Starts a pull-down refresh on the listener registered in initView, so the first screen
		// of records comes from onPullDownToRefresh with page 1.
		convert_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		bindExit();
		setHeadName("兑换记录");
		pageUtil = new UtilPage();
		postListData = new PostListData();
		convert_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.convert_list_refresh_listview);
		convert_list_refresh_listview.setScrollLoadEnabled(true);
		convert_list_refresh_listview.setPullRefreshEnabled(true);
		convert_list_refresh_listview.setOnRefreshListener(this);
		listView = convert_list_refresh_listview.getRefreshableView();
		listView.setOnItemClickListener(this);
		convertAdapter = new ConvertAdapter(context, convertList);
		listView.setAdapter(convertAdapter);
		listView.setId(5);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Cleared before the request, so the page-1 result replaces the list instead of extending
		// it. The adapter is invalidated so the view drops the old rows right away.
		convertList.clear();
		convertAdapter.notifyDataSetInvalidated();
		page = 1;
		AppAction.getInstance().postMallList(context,
				ShopApplication.UserPF.readUserId(), page, postListData);// 获取

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter moves before the request, so after pages 1 and 2 are shown the next pull-up
		// asks for page 3.
		page = page + 1;
		AppAction.getInstance().postMallList(context,
				ShopApplication.UserPF.readUserId(), page, postListData);// 获取

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(context, WebViewActivity.class);
		// Each record carries its own detail URL, which is opened in the web view under a fixed
		// title.
		i.putExtra("URL", convertList.get(position).getMessage_url());
		i.putExtra("WEB_TITLE", "兑换详情");
		startActivity(i);
	}

	/**
	 * One instance serves both pull directions, so it cannot tell them apart and only appends. The
	 * earlier clear in onPullDownToRefresh is what turns page 1 into a fresh list.
	 */
	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// The refresh header shows the local time of the latest successful response.
			convert_list_refresh_listview.setLastUpdatedLabel(new Date()
					.toLocaleString());
			List<ConvertEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ConvertEntity.class);
			// An empty page calls setHasMoreData(false) and leaves the list as it is; the
			// indicators are then ended in onResponesefinish.
			if (!list.isEmpty()) {
				convertList.addAll(list);
				convertAdapter.notifyDataSetChanged();
				convert_list_refresh_listview.onPullDownRefreshComplete();
				convert_list_refresh_listview.onPullUpRefreshComplete();
			} else {
				convert_list_refresh_listview.setHasMoreData(false);
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			convert_list_refresh_listview.onPullDownRefreshComplete();
			convert_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponesefinish() {
			// Both indicators are ended because the shared handler does not know which pull
			// started the request.
			convert_list_refresh_listview.onPullDownRefreshComplete();
			convert_list_refresh_listview.onPullUpRefreshComplete();
			super.onResponesefinish();
			PRogDialog.ProgressDialogDismiss();
		}
	}
}

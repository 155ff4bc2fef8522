/*
 * Lists the user's own feed posts in a pull-to-refresh list that pages through server results.
 * Every load, from pull-down, pull-up, update or a returning child screen, goes through
 * postMyFeedList with the one PostData handler, and the page field decides whether a response
 * replaces or extends feedEntities. The adapter holds that same list instance, so changes only
 * need notifyDataSetChanged. Tapping an item opens the comment screen with that entry, and a child
 * screen started with request code 1 triggers a reload of page 1 when it returns.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.MyFeedAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态列表
 */
public class MyFeedActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Set to the newest instance in onCreate; nothing here resets it.
	 */
	public static MyFeedActivity feedActivity;
	private Context context = this;
	private int page = 1;
	private PullToRefreshListView feedpullToRefresh;
	private ListView listView;
	private List<FeedEntity> feedEntities = new ArrayList<FeedEntity>();
	private MyFeedAdapter myfeedAdapter;
	private PostData postData = new PostData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed);
		initView();
		initInfo();
		initLis();
		feedActivity = this;
		// Runs after initLis so the refresh listener is already registered; the pull-down it
		// starts resets page to 1 and loads the first page.
		feedpullToRefresh.doPullRefreshing(true, 100);
	}

	private void initView() {
		feedpullToRefresh = (PullToRefreshListView) findViewById(R.id.feed_list_refresh_listview);
		listView = feedpullToRefresh.getRefreshableView();

	}

	private void initInfo() {
		bindExit();

		// Placeholder title, replaced by the real one on the first successful load.
		setHeadName("加载中...");
		myfeedAdapter = new MyFeedAdapter(context, feedEntities);

		listView.setAdapter(myfeedAdapter);
	}

	private void initLis() {
		feedpullToRefresh.setScrollLoadEnabled(true);
		feedpullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						AppAction.getInstance().postMyFeedList(context,
								page + "", postData);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page is advanced before the request, so with pages 1 and 2 loaded the
						// next pull-up asks for page 3.
						page++;
						AppAction.getInstance().postMyFeedList(context,
								page + "", postData);
					}
				});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			Intent intent = new Intent();
			intent.setClass(context, FeedSendActivity.class);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(context, FeedCommentActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("info", feedEntities.get(position));
		intent.putExtras(mBundle);
		startActivityForResult(intent, 1);
	}

	/**
	 * 更新动态list
	 */
	public void update(int position) {
		// The position argument is ignored; the whole list reloads from page 1.
		page = 1;
		AppAction.getInstance().postMyFeedList(context, page + "", postData);
	}

	private class PostData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<FeedEntity> entities = FastJsonUtils.getObjectsList(
					baseJson.getObj(), FeedEntity.class);
			setHeadName("我的发布");
			// page is read when the response arrives, not when its request was sent, so a
			// pull-down that resets page while a pull-up is pending makes that pull-up's response
			// replace the list.
			if (page == 1) {
				feedEntities.clear();
			}
			feedEntities.addAll(entities);
			myfeedAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// A later page was not loaded, so the next pull-up asks for it again.
			if (page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			// Both indicators are completed because the handler does not track which gesture
			// started the load.
			super.onFinish();
			feedpullToRefresh.onPullDownRefreshComplete();
			feedpullToRefresh.onPullUpRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// resultCode and data are not checked, so returning from either child screen reloads page
		// 1.
		case 1:
			page = 1;
			AppAction.getInstance().postMyFeedList(context, page + "", postData);
			break;
		}
	}

}

/*
 * Shows a paged grid of group items with a category tab and a sort tab above it. The grid sits in
 * a header view of a pull-to-refresh list. Every item request goes through AppAction.getGroupList
 * with the current page, cate, order, city id and vip flag. NetworkHandler fills the list that
 * GroupGridAdapter displays, and TabCateHandrler fills the category tab from cache or network.
 * Creation, pull-down and a finished tab selection ask for the first page; pull-up asks for the
 * next, and pageUtil advances only when a page brings items.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.GroupGridAdapter;
import com.obveria.yifushop.adapter.GroupListAdapter;
import com.obveria.yifushop.adapter.IndexGridAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.GroupListEntity;
import com.obveria.yifushop.entity.ShopListLevel2CateEntity;
import com.obveria.yifushop.entity.ShopSortEntity;
import com.obveria.yifushop.utils.TabMenuUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private GroupListAdapter adapter;
	private GridView gridView;
	private GroupGridAdapter gridAdapter;
	private PullToRefreshListView refresh_listview;
	private ListView listview;
	private LinearLayout head_layout;
	private Context context = this;
	/**
	 * Backs GroupGridAdapter; NetworkHandler clears and refills this same instance, so reassigning
	 * it would leave the adapter showing the old list.
	 */
	private ArrayList<GroupListEntity> list = new ArrayList<GroupListEntity>();
	/**
	 * Category id sent with each request; "0" until a category is chosen in the tab.
	 */
	private String cate = "0";
	/**
	 * Sort id sent with each request; "0" matches the default-sort entry added in initInfo.
	 */
	private String order = "0";
	public ExpandTabView group_head_tab;
	private ExpandView<ShopListLevel2CateEntity> typeCate;// 分类
	private ExpandView<ShopSortEntity> typeSort;

	/**
	 * Filled by TabCateHandrler; tab positions index straight into it, so it must keep the order
	 * handed to typeCate.
	 */
	private List<ShopListLevel2CateEntity> cates = new ArrayList<ShopListLevel2CateEntity>();
	private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();
	private UtilPage pageUtil = new UtilPage();
	private NetworkHandler hand = new NetworkHandler();
	private TabCateHandrler cateHand = new TabCateHandrler();
	private IndexGridAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		initView();
		initInfo();
		initLis();
		// Initial load: categories go to cateHand, and page one of items with the default cate and
		// order "0" goes to hand.
		AppAction.getInstance().getShopCatelist(context, cateHand);
		AppAction.getInstance().getGroupList(context, pageUtil.getFirstPage(),
				cate, order, ShopApplication.UserPF.readCity_id(),
				ShopApplication.UserPF.readVip(), hand);
	}

	private void initView() {
		// Inflated without a parent because it is attached below as a list header rather than
		// added to the layout.
		head_layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.acticity_producu_list_grid_select, null);// 加载layout
		gridView = (GridView) head_layout.findViewById(R.id.product_grid);
		group_head_tab = (ExpandTabView) findViewById(R.id.group_head_tab);
		refresh_listview = (PullToRefreshListView) findViewById(R.id.group_list_refresh_listview);
		listview = refresh_listview.getRefreshableView();
		listview.setId(6);
		// The grid becomes the list's header so it scrolls with the pull-to-refresh list; this
		// runs in initView, before initInfo sets the list adapter, since older Android versions
		// reject addHeaderView after setAdapter.
		listview.addHeaderView(head_layout);

	}

	private void initInfo() {
		bindExit();
		// Placeholder title, replaced by the intent's cate_title once a group-list response
		// arrives.
		setHeadName("加载中...");
		gridAdapter = new GroupGridAdapter(this, list);
		gridView.setAdapter(gridAdapter);
		listAdapter = new IndexGridAdapter(this);
		// The ListView's own adapter is built without the item list; the group items reach the
		// screen through gridAdapter.
		listview.setAdapter(listAdapter);
		typeSort = new ExpandView<ShopSortEntity>(context, "排序",
				R.drawable.tab_cate_img);
		// Each sort entry's id is the order value sent to the server: "0", "time", "h_price" or
		// "d_price".
		sorts.add(new ShopSortEntity("0", "默认排序"));
		sorts.add(new ShopSortEntity("time", "最新发布"));
		sorts.add(new ShopSortEntity("h_price", "价格升序"));
		sorts.add(new ShopSortEntity("d_price", "价格降序"));
		typeSort.setData(sorts);
		typeCate = new ExpandView<ShopListLevel2CateEntity>(context, "分类",
				R.drawable.tab_cate_img);
		// Tab order fixes the view index the select listener receives: 0 for categories, 1 for
		// sorting.
		group_head_tab.setData(typeCate, typeSort);
	}

	private void initLis() {
		refresh_listview.setScrollLoadEnabled(true);
		refresh_listview.setOnRefreshListener(this);
		gridView.setOnItemClickListener(this);
		group_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {

			@Override
			public void onSonSelect(int view, int fatherPos, int sonPos) {
				switch (view) {
				case 0:// 分类
					// A sub-entry takes the child category's id; for example, fatherPos 2 and
					// sonPos 0 pick the first child of the third category.
					cate = cates.get(fatherPos).getSon().get(sonPos).getCate_id();
					break;
				case 1:// 排序
					order = sorts.get(fatherPos).getId();
					break;
				}
			}

			@Override
			public void onFatherSelect(int view, int fatherPos) {
				switch (view) {
				case 0:// 分类
					// A top-level entry selects the parent category's own id.
					cate = cates.get(fatherPos).getCate_id();
					break;
				case 1:// 排序
					order = sorts.get(fatherPos).getId();
					break;
				}
			}

			@Override
			public void onFinish() {
				// Selecting only updates cate and order; the request is made here, always from the
				// first page, so a new filter starts over at page one.
				AppAction.getInstance().getGroupList(context,
						pageUtil.getFirstPage(), cate, order,
						ShopApplication.UserPF.readCity_id(),
						ShopApplication.UserPF.readVip(), hand);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentDetail = new Intent(context,
				GoodsDetailsWebActivity.class);
		// position comes from the header grid, whose adapter was built on this same list, so it
		// indexes list directly.
		intentDetail.putExtra("title", list.get(position).getGoods_name());
		intentDetail.putExtra("message_url", list.get(position).getMessage_url());
		startActivity(intentDetail);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppAction.getInstance().getGroupList(context, pageUtil.getFirstPage(),
				cate, order, ShopApplication.UserPF.readCity_id(),
				ShopApplication.UserPF.readVip(), hand);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the page after the current one; pageUtil moves forward only in
		// onResponeseSucess, when that page returned items.
		AppAction.getInstance().getGroupList(context, pageUtil.getNextPage(),
				cate, order, ShopApplication.UserPF.readCity_id(),
				ShopApplication.UserPF.readVip(), hand);
	}

	/**
	 * 设置更新日期
	 * 
	 * @param data
	 */
	private void setLastUpdateTime(Date data) {
		// Only the time of day is shown, for example 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	// 分类栏目
	private class TabCateHandrler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// Cached categories are parsed and reshaped by TabMenuUtil exactly as a network
			// response is, then pushed to the tab.
			List<ShopListLevel2CateEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopListLevel2CateEntity.class);
			cates.clear();
			cates.addAll(TabMenuUtil.getCateListLevel2(s));
			typeCate.setData(cates);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// Without usable cache, the category list is requested again with this same handler.
			AppAction.getInstance().getShopCatelist(context, cateHand);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopListLevel2CateEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopListLevel2CateEntity.class);
			cates.clear();
			cates.addAll(TabMenuUtil.getCateListLevel2(s));
			typeCate.setData(cates);
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
		}
	}

	// 请求
	private class NetworkHandler extends HttpResponseHandler implements
			OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// The label shows when the cached data was stored, not the current time.
			setLastUpdateTime(new Date(updataTime));
			List<GroupListEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), GroupListEntity.class);
			// A cache hit replaces the whole list instead of appending to it.
			list.clear();
			list.addAll(l);
			gridAdapter.notifyDataSetInvalidated();
			gridAdapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// No cache: starts the list's pull-down refresh.
			refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public int getPage() {
			// Tells the cache layer which page this response belongs to.
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

			setLastUpdateTime(new Date());
			List<GroupListEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), GroupListEntity.class);
			// Both completion calls run because either gesture may have started this request.
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
			setHeadName(getIntent().getStringExtra("cate_title"));
			// When pageUtil's current page is 1, older items are dropped before the new ones are
			// added, so a first-page load replaces the list.
			if (pageUtil.getCurrentPage() == 1) {
				list.clear();
				gridAdapter.notifyDataSetInvalidated();
			}
			// A null or empty page stops further pull-up loads and leaves pageUtil where it is; a
			// non-empty page is appended and then counted by skipSuccess.
			if (l == null || l.size() == 0) {
				refresh_listview.setHasMoreData(false);
			} else {
				list.addAll(l);
				gridAdapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Ends both refresh indicators so a failed request does not leave the list shown as
			// refreshing.
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public long getCacheValidTimeLong() {
			return 1 * 1;
		}

	}
}

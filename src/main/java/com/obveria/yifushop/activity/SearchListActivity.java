/*
 * Lists paged search results for the "key" extra, either shops when the "type" extra is "2" or
 * goods otherwise. Every load, whether a pull-down, a pull-up or a resume, first asks LocationUtil
 * for the position, because the search request carries the coordinates along with the stored city,
 * vip flag and user id. PostListData then replaces or appends results according to the shared page
 * counter. Pull-down resets page to 1, pull-up increments it, and a failed load rolls it back.
 * Tapping a row opens either a goods detail page or a merchant page, built from the list for the
 * current type.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.obveria.yifushop.adapter.SearchListAdapter;
import com.obveria.yifushop.adapter.SearchShopAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.SearchListEntity;
import com.obveria.yifushop.entity.SearchShopEntity;
import com.obveria.yifushop.utils.LocationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private ListView listView;
	private SearchListAdapter searchListAdapter;
	private PullToRefreshListView index_list_refresh_listview;
	private UtilPage pageUtil;
	private Context context = SearchListActivity.this;
	private List<SearchListEntity> listEntities;
	private List<SearchShopEntity> searchShopEntity;
	/**
	 * 1-based page number of the last requested load, shared by the refresh callbacks, the
	 * location callback and PostListData.
	 */
	private int page = 1;
	private PostListData postListData;
	private String type;
	private SearchShopAdapter searchShopAdapter;
	/**
	 * Set to the newest instance in onCreate; onItemClick starts the merchant page through it.
	 */
	public static SearchListActivity searchListActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search_list);
		searchListActivity = this;
		((ImageView) findViewById(R.id.window_head_left_image))
				.setVisibility(View.VISIBLE);
		initView();
		initInfo();
		initLis();
		// Starts a refresh without waiting for a user gesture, so results appear when the screen
		// opens.
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {

		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
		listView = index_list_refresh_listview.getRefreshableView();
	}

	private void initInfo() {
		type = getIntent().getStringExtra("type");
		bindExit();
		setHeadName(R.string.search_title);
		pageUtil = new UtilPage();
		listEntities = new ArrayList<SearchListEntity>();

		postListData = new PostListData();
		searchShopEntity = new ArrayList<SearchShopEntity>();
		// The intent must carry "type", since equals is called on it and a missing extra would
		// throw a NullPointerException. "2" binds the shop adapter, and any other value binds the
		// goods adapter.
		if (type.equals("2")) {
			searchShopAdapter = new SearchShopAdapter(context, searchShopEntity);
			listView.setAdapter(searchShopAdapter);
		} else {
			searchListAdapter = new SearchListAdapter(context, listEntities);
			listView.setAdapter(searchListAdapter);
		}
	}

	private void initLis() {
		index_list_refresh_listview.setOnRefreshListener(this);
		// Pull-down reloads from page 1, and scrolling to the end loads the next page.
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setPullRefreshEnabled(true);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getLocation();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		getLocation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Type "1" opens the goods web page with the tapped item's name, url and image. Otherwise
		// the tapped shop's id, image, name, address and amount go to the merchant page.
		if (type.equals("1")) {

			Intent intentDetail = new Intent(this,
					GoodsDetailsWebActivity.class);
			intentDetail.putExtra("title", listEntities.get(position)
					.getGoods_name());
			intentDetail.putExtra("message_url", listEntities.get(position)
					.getMessage_url());

			intentDetail.putExtra("img", listEntities.get(position)
					.getGoods_img());
			intentDetail.putExtra("name", listEntities.get(position)
					.getGoods_name());
			startActivity(intentDetail);

		} else {
			Intent intentShop = new Intent(context,
					MerchantDetailsActivity.class);
			intentShop.putExtra("shop_id", searchShopEntity.get(position)
					.getShop_id());
			intentShop.putExtra("shop_img", searchShopEntity.get(position)
					.getShop_img());
			intentShop.putExtra("shop_name", searchShopEntity.get(position)
					.getShop_name());
			intentShop.putExtra("shop_address", searchShopEntity.get(position)
					.getShop_address());
			intentShop.putExtra("amount", searchShopEntity.get(position)
					.getAmount());
			searchListActivity.startActivity(intentShop);

		}

	}

	private void setLastUpdateTime(Date data) {
		// Shows the time of the last successful load as hours, minutes and seconds, for example
		// "14:05:09".
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		index_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	private class PostListData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			Log.d("PostListData123", baseJson.getObj());
			// Page 1 replaces both lists, and any later page appends to the one for the current
			// type. For example, pages 1 and 2 of 10 rows each leave 20 rows.
			if (page == 1) {
				listEntities.clear();
				searchShopEntity.clear();

			}
			if (type.equals("2")) {

				List<SearchShopEntity> shopList = FastJsonUtils
						.getObjectsList(baseJson.getObj(),
								SearchShopEntity.class);
				searchShopEntity.addAll(shopList);
				searchShopAdapter.notifyDataSetChanged();

			} else {

				List<SearchListEntity> searchList = FastJsonUtils
						.getObjectsList(baseJson.getObj(),
								SearchListEntity.class);
				listEntities.addAll(searchList);
				searchListAdapter.notifyDataSetChanged();
			}

			// The "nothing found" toasts fire only when the first page is empty, so an empty later
			// page just ends the scroll quietly.
			if (type.equals("2") && searchShopEntity.size() == 0
					&& page == 1) {
				ToastUtil.Show(context, "抱歉！未搜索到店铺，请试试其他关键字搜索。。");
			}

			if (type.equals("1") && listEntities.size() == 0 && page == 1) {
				ToastUtil.Show(context, "抱歉！未搜索到商品，请试试其他关键字搜索。。");
			}

			// Both completion calls are made because the same handler serves pull-down and pull-up
			// loads, and either one may be active.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			pageUtil.skipSuccess();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			Log.d("PostListData", e);
			// The page that did not come is asked for again on the next pull-up.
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

	private void getLocation() {
		// Runs for every load, because the search request needs the current coordinates; lat and
		// lng are sent as strings, so 31.2 becomes "31.2".
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				if (address != "" && address != null) {
					// The search uses the page as it stands now, which was already set by the
					// refresh callback that led here.
					AppAction.getInstance().getSerchList(
							context,
							getIntent().getStringExtra("key"),
							page,
							ShopApplication.UserPF.readCity_id(),
							ShopApplication.UserPF.readVip(),
							type,
							ShopApplication.UserPF.readUserId(),
							lat + "",
							lng + "",
							postListData);
				} else if (lng == LocationUtil.ERR) {
					// No place known yet: ask again once the first fix has come in.
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							getLocation();
						}
					}, 10);
				} else {
					// The fix has no address: no search is sent, so the pull ends here.
					index_list_refresh_listview.onPullDownRefreshComplete();
					index_list_refresh_listview.onPullUpRefreshComplete();
				}

			}

			@Override
			public void OnFail() {
				// Ends both refresh states so the list stops showing progress when no location can
				// be had.
				index_list_refresh_listview.onPullDownRefreshComplete();
				index_list_refresh_listview.onPullUpRefreshComplete();
			}
		}, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A refresh starts on every resume, including the one right after onCreate, so results are
		// reloaded when the user returns from a detail page.
		index_list_refresh_listview.doPullRefreshing(true, 100);

	}
}

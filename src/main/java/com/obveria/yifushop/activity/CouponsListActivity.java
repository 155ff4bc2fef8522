/*
 * Shows the user's coupons in a pull-to-refresh list. Requests go out through
 * AppAction.postCouponUser with the page number from pageUtil, and the single NetworkHandler fills
 * the shared datas list that the adapter displays. When the activity is started with an "allMoney"
 * extra, tapping a coupon returns its price and cu_id with result code 1000, but only if the order
 * total reaches the coupon's full_cut threshold. A pull-down refresh is started in onCreate and
 * again in every onResume.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.CouponsListAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.CouponsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 优惠券列表界面
 */
 
public class CouponsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

	private Context context = this;

	/**
	 * Shared by the refresh callbacks, which ask it for the first or next page, and by
	 * NetworkHandler, which reads the current page and calls skipSuccess() only when a page
	 * returned items.
	 */
	private UtilPage pageUtil = new UtilPage();

	/**
	 * Backing list handed to the adapter in initInfo; the handler clears and appends to this same
	 * instance so the adapter sees each change.
	 */
	private List<CouponsBean> datas = new ArrayList<CouponsBean>();
	private CouponsListAdapter adapter;

	private PullToRefreshListView refreshListView;
	private ListView listview;

	private ImageView backIv;
	private ImageView addIv;

	// 头布局
	private TextView titleTv;

	/**
	 * One handler serves every request and also acts as the page-cache listener.
	 */
	private NetworkHandler hand = new NetworkHandler();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_list);

		initView();
		initInfo();
		initLis();

		refreshListView.doPullRefreshing(true, 100);
	}

	private void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.coupons_list_listview);
		backIv = (ImageView) findViewById(R.id.coupons_list_back);
		addIv = (ImageView) findViewById(R.id.coupons_list_add);
		titleTv = (TextView) findViewById(R.id.coupons_list_title);
		
		listview = refreshListView.getRefreshableView();
		listview.setId(13);
		
		// Item clicks are wired only in selection mode, when an "allMoney" extra is present;
		// otherwise tapping a coupon does nothing.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("allMoney") != null) {
			pc_category_id = getIntent().getExtras().getString("pc_category_id");
			Log.e("======优惠券", String.valueOf(pc_category_id));
			// A parse failure is swallowed, leaving pc_category_idi at its earlier value (0 on
			// first use) while pc_category_id stays non-null, so refreshes then send that value as
			// the category.
			try {
				pc_category_idi = Integer.parseInt(pc_category_id);
			} catch (Exception e) {

			}
			
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String allMoney = getIntent().getExtras().getString("allMoney");			
							// The total is parsed again on every tap; a non-numeric extra or
							// full_cut throws NumberFormatException.
							allMoneyD= Double.parseDouble(allMoney);
					fullCat = datas.get(position).getFull_cut();
					fullCatD = Double.parseDouble(fullCat);
					price = datas.get(position).getCoupon_price();
					cu_id = datas.get(position).getCu_id();

					// Example: allMoney "120" with full_cut "100" returns the coupon; allMoney
					// "80" with the same coupon only shows the toast.
					if (allMoneyD >= fullCatD) {
						Intent intent = new Intent();
						setResult(1000, intent.putExtra("allMoney", price));
						// Both calls pass the same Intent, so the second setResult leaves code
						// 1000 with an intent holding both extras; the coupon price travels under
						// the key "allMoney".
						setResult(1000, intent.putExtra("cu_id", cu_id));
						finish();
					} else {
						Toast.makeText(context, "此优惠券类型无法使用", Toast.LENGTH_SHORT).show();
					}

				}

			});
		}
		
	}

	private void initInfo() {
		adapter = new CouponsListAdapter(context, datas);
		listview.setAdapter(adapter);
	}

	private void initLis() {
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setOnRefreshListener(this);

		addIv.setOnClickListener(this);
		backIv.setOnClickListener(this);
	}

	private String price;
	private String cu_id;
	private String fullCat;
	private double fullCatD;
	private double allMoneyD;
	private String pc_category_id;
	
	private int pc_category_idi;
	/*
	 * 刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sends the category only when one came in with the intent, else 0; the user id string
		// must parse as an int or parseInt throws.
		if (pc_category_id!=null) {
			AppAction.getInstance().postCouponUser(context, Integer.parseInt(ShopApplication.UserPF.readUserId()), pc_category_idi, pageUtil.getFirstPage(), hand);
		}else {
			AppAction.getInstance().postCouponUser(context, Integer.parseInt(ShopApplication.UserPF.readUserId()), 0, pageUtil.getFirstPage(), hand);
		}
	}
	
	
	/*
	 * 刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up asks for the page after the current one, using the same category rule as a
		// pull-down.
		if (pc_category_id!=null) {
			AppAction.getInstance().postCouponUser(context, Integer.parseInt(ShopApplication.UserPF.readUserId()), pc_category_idi, pageUtil.getNextPage(), hand);
		}else {
			AppAction.getInstance().postCouponUser(context, Integer.parseInt(ShopApplication.UserPF.readUserId()), 0, pageUtil.getNextPage(), hand);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes a relative path, which CouponsWebViewActivity prefixes with its base URL and
		// suffixes with the user id.
		case R.id.coupons_list_add:
            Intent intent = new Intent();
            intent.setClass(this, CouponsWebViewActivity.class);
            intent.putExtra("web_url", "index.php/phone_web/coupon/index");
            intent.putExtra("web_url_title", "领券");
            startActivity(intent);
			break;
		case R.id.coupons_list_back:
			finish();
			break;

		default:
			break;
		}
	}
	
    private void setLastUpdateTime(Date data) {
        // Formats only the time of day, e.g. 14:05:09.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        refreshListView.setLastUpdatedLabel(formatter.format(data));
    }

	private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {

            // A cached page replaces the whole list rather than appending.
            setLastUpdateTime(new Date(updataTime));
		    List<CouponsBean> l = FastJsonUtils.getObjectsList(baseJson.getObj(), CouponsBean.class);
            Log.d("=========coupon",baseJson.getObj());
			datas.clear();
			datas.addAll(l);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// Without usable cache, a pull-down refresh is started so data comes from the network.
			refreshListView.doPullRefreshing(true, 100);
		}

		@Override
		public int getPage() {
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
	        setLastUpdateTime(new Date());
		    List<CouponsBean> l = FastJsonUtils.getObjectsList(baseJson.getObj(), CouponsBean.class);
            Log.d("=========coupon",baseJson.getObj());
			// Both the header and footer indicators are closed, since the same handler serves
			// pull-down and pull-up requests.
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();

			// On page 1 the old items are dropped first, so a pull-down refresh replaces the list
			// instead of extending it.
			if (pageUtil.getCurrentPage() == 1) {
				datas.clear();
				adapter.notifyDataSetChanged();
			}
			// An empty or null page turns off further loading, and skipSuccess() is skipped so the
			// page counter is not moved.
			if (l == null || l.size() == 0) {			
				refreshListView.setHasMoreData(false);
			} else {
				datas.addAll(l);
				adapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Only the pull-down indicator is closed here; the error text e is shown as a toast.
			refreshListView.onPullDownRefreshComplete();
			Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
		}
		/**
		 * 设置每页缓存的缓存时效
		 */
		@Override
		public long getCacheValidTimeLong() {
			return 1;
		}
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs after onCreate too, so the first start requests a refresh twice; returning from the
    	// coupon web page reloads the list.
    	refreshListView.doPullRefreshing(true, 100);
    }


}

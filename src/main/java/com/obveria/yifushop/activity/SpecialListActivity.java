/*
 * Shows one special topic. A header view, holding a banner at half the screen width in height and
 * a product grid, is added to a pull-to-refresh list. Product entries go to the grid's
 * SpecialListAdapter; the list itself is backed by an IndexGridAdapter. A pull down resets page to
 * 1 and requests the first page. A pull up increments page and requests the next one. The shared
 * PostListData handler then replaces or appends entries. The cart badge is fetched in onCreate,
 * after the fly-to-cart animation and from refreshcart. The adapter reports per-item counts
 * through handler.
 */
package com.obveria.yifushop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.socialize.utils.DeviceConfig;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.IndexGridAdapter;
import com.obveria.yifushop.adapter.SpecialListAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.SpecialListEntity;
import com.obveria.yifushop.fragment.IndexFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 专题列表
 *
 */
public class SpecialListActivity extends BaseActivity implements OnItemClickListener,
		OnRefreshListener<ListView>,OnClickListener{
	private GridView gridView;
	private ListView listView;
	private ImageView img;
	private PullToRefreshListView index_list_refresh_listview;
	private LinearLayout head_layout;
	private IndexGridAdapter adapter;
	private SpecialListAdapter specialListAdapter;
	/**
	 * Backing list shared with specialListAdapter; it must be changed only on the UI thread and
	 * followed by notifyDataSetChanged.
	 */
	private List<SpecialListEntity.ListEntity> listEntities = new ArrayList<SpecialListEntity.ListEntity>();
	private UtilPage pageUtil;
	private PostListData postListData;
	/**
	 * Counts pages locally. Only its value 1 matters, because it tells the success handler to
	 * clear listEntities before adding; pageUtil supplies the page numbers that are actually sent.
	 */
	private int page=1;
	private  TextView txtShopNum;
	private TextView cart_num;
	private ViewGroup anim_mask_layout;
	private ImageView shopcart;
	private String num;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_list);
		initView();
		initInfo();
		initLis();
		AppAction.getInstance().cartnum(DeviceConfig.context, ShopApplication.UserPF.readUserId(),IndexFragment.cart_type, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				num = baseJson.getObj();
				cart_num.setText(num);
			}
		});
	}

	private void initView() {
		head_layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.activity_special_list_top, null);
		img= (ImageView) head_layout.findViewById(R.id.img);
		int width=ScreenUtils.getScreenWidth(this);
		LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.height=width/2;
		img.setLayoutParams(linearParams);
		gridView = (GridView) head_layout.findViewById(R.id.gridView1);
		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
		// The header is attached to the inner ListView, so the banner and grid scroll with the
		// list.
		listView = index_list_refresh_listview.getRefreshableView();
		listView.setId(17);
		listView.addHeaderView(head_layout);
		shopcart = (ImageView) findViewById(R.id.iv_add_cart_special);
		cart_num = (TextView) findViewById(R.id.cart_num_special);
		
	}

	private void initInfo() {
		bindExit();
		setHeadName("载入中...");
		System.out.print(getIntent().getStringExtra("special_title"));
		pageUtil = new UtilPage();
		postListData = new PostListData();
		// The adapter receives handler so that it can post quantity updates back to this activity.
		specialListAdapter = new SpecialListAdapter(this, listEntities,handler);
		gridView.setAdapter(specialListAdapter);
		adapter = new IndexGridAdapter(this);
		listView.setAdapter(adapter);
		AppAction.getInstance().getSpectalList(this,
				getIntent().getStringExtra("special_id"),
				pageUtil.getFirstPage(),
				ShopApplication.UserPF.readCity_id(),
				ShopApplication.UserPF.readVip(),
				ShopApplication.UserPF.readUserId(), postListData);
	}

	private void initLis() {
		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		shopcart.setOnClickListener(this);

		index_list_refresh_listview.setOnRefreshListener(this);
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setPullRefreshEnabled(true);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// The grid is emptied right away instead of waiting for the response; page = 1 then makes
		// the success handler clear again before adding.
		listEntities.clear();
		specialListAdapter.notifyDataSetChanged();
		page=1;
		AppAction.getInstance().getSpectalList(this,
				getIntent().getStringExtra("special_id"),
				pageUtil.getFirstPage(),
				ShopApplication.UserPF.readCity_id(),
				ShopApplication.UserPF.readVip(),
				ShopApplication.UserPF.readUserId(), postListData);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// page goes up before the request, while pageUtil.getNextPage() chooses the page number
		// that is sent.
		page++;
		AppAction.getInstance().getSpectalList(this,
				getIntent().getStringExtra("special_id"),
				pageUtil.getNextPage(),
				ShopApplication.UserPF.readCity_id(),
				ShopApplication.UserPF.readVip(),
				ShopApplication.UserPF.readUserId(), postListData);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Only the header's product grid opens a product; a tap on the list's header row (the
		// banner) is ignored. arg2 is used directly as the index into listEntities.
		if (arg0 == gridView && listEntities.size() != 0) {
			Intent intentDetail = new Intent(this,
					GoodsDetailsWebActivity.class);
			intentDetail.putExtra("title", listEntities.get(arg2).getGoods_name());
			intentDetail.putExtra("message_url", listEntities.get(arg2)
					.getMessage_url());
			intentDetail.putExtra("img", listEntities.get(arg2).getGoods_img());
			intentDetail.putExtra("name", listEntities.get(arg2).getGoods_name());
			startActivity(intentDetail);
		}
	}

	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			SpecialListEntity special=FastJsonUtils.parseObject(baseJson.getObj(),SpecialListEntity.class);
			// The banner is reloaded on every successful page, not only the first.
			ImageLoader.getInstance().displayImage(special.getImg(), img, ImageLoaderUtil.getPoints());
			setHeadName(getIntent().getStringExtra("special_title"));
			// A non-empty page ends both refresh states. An empty page also turns off further
			// load-more, so pulling up stops once the server returns no products.
			if (!special.getProduct_list().isEmpty()) {
				if (page == 1) {
					listEntities.clear();
				}
				listEntities.addAll(special.getProduct_list());
				specialListAdapter.notifyDataSetChanged();
				index_list_refresh_listview.onPullDownRefreshComplete();
				index_list_refresh_listview.onPullUpRefreshComplete();
			} else {
				index_list_refresh_listview.onPullDownRefreshComplete();
				index_list_refresh_listview.onPullUpRefreshComplete();
				index_list_refresh_listview.setHasMoreData(false);
			}
			// skipSuccess runs only on success, so a failed page does not advance pageUtil.
			pageUtil.skipSuccess();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Both refresh indicators are stopped on failure, whichever gesture started the
			// request.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();

		}
	}

	/**
	 * 更新下拉刷新时间
	 */
	private void setLastUpdateTime(Date data) {
		// A 24-hour clock with seconds, for example "14:05:09".
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		index_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_cart_special:
			Intent i=new Intent(this, CartActivity.class);
			startActivity(i);
			break;
		}
		
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 1 carries arg1 = item index, arg2 = new count and obj = the TextView to
			// update; the count is written into that view as text.
			case 1:
				index = msg.arg1;
				shopNum = msg.arg2;
				txtShopNum = (TextView) msg.obj;
				txtShopNum.setText("" + shopNum);
				break;
			default:
				break;
			}
		};
	};
	private int index,shopNum;

	/**
	 * Flies a copy of a product image from start_location (window coordinates) to the cart icon
	 * inside a full-screen overlay, then hides it and reloads the cart count.
	 */
	public void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		// 把商品图片添加到动画层
		anim_mask_layout.addView(v);
		// Left and top margins place the view at its starting point inside the overlay.
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		shopcart.getLocationInWindow(end_location);

		// 计算位移
		int endX = 0 - start_location[0] + 40;// 动画位移的X坐标

		// The vertical distance is measured to the cart icon's top, for example cart y 1700 minus
		// start y 600 gives 1100.
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		// X moves at a steady speed while Y accelerates, so the image follows a curve that drops
		// steeply near the cart.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		// false lets each child keep its own interpolator; the set only imposes the 800 ms
		// duration on both.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() { 
			// 动画的开始，View设置为VISIBLE
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束，隐藏View并刷新购物车数量
			@Override
			public void onAnimationEnd(Animation animation) {
				 v.setVisibility(View.GONE);
				 // After the animation the count is requested with type "0", whereas onCreate and
				 // refreshcart pass IndexFragment.cart_type.
				 AppAction.getInstance().cartnum(DeviceConfig.context, ShopApplication.UserPF.readUserId(),"0", new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							num = baseJson.getObj();
							cart_num.setText(num);
						}
					});
			}
		});
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// The overlay is added to the window's decor view, so it covers the whole screen above the
		// activity's layout; a new overlay is added on every setAnim call.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE-1);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将View添加到动画层
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	public void refreshcart() {
		AppAction.getInstance().cartnum(DeviceConfig.context, ShopApplication.UserPF.readUserId(),IndexFragment.cart_type, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				num = baseJson.getObj();
				cart_num.setText(num);
			}
		});
	}
	int scrollTop,scrollPos;

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the activity resumes, including right after onCreate, the list view is asked
		// to start a pull refresh with a delay of 100.
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

}

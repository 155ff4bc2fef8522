/*
 * Builds the shop's home screen as one pull-to-refresh list whose header views hold a banner
 * carousel, a navigation grid, a flash-sale row with a countdown, and three special-topic grids,
 * plus a top bar with search, messages, scan and city picker. initView creates and attaches the
 * headers, and initLis wires the top bar to onClick. Home data is requested from AppAction: the
 * first response is handled inline in onCreateView, and later pull-to-refresh responses go through
 * PosDate into setDataChange and the set*Adapter methods. Both paths parse the JSON into HomeBean,
 * store its lists in fields, and rebuild every adapter and click listener from them.
 */
package com.obveria.yifushop.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.AN_YuLeActivity;
import com.obveria.yifushop.activity.CaptureActivity;
import com.obveria.yifushop.activity.CouponsWebViewActivity;
import com.obveria.yifushop.activity.GoodsDetailsWebActivity;
import com.obveria.yifushop.activity.IndexSearchShopActivity;
import com.obveria.yifushop.activity.IndexSelectCity;
import com.obveria.yifushop.activity.MessageListActivity;
import com.obveria.yifushop.activity.MyStoreWebActivity;
import com.obveria.yifushop.activity.ProductListActivity;
import com.obveria.yifushop.activity.ProductListActivitys;
import com.obveria.yifushop.activity.SecondskillActivity;
import com.obveria.yifushop.activity.TypeAllActivitys;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.adapter.HomeAdapter;
import com.obveria.yifushop.adapter.HomeKillAdapter;
import com.obveria.yifushop.adapter.HomeSpecialAdapter;
import com.obveria.yifushop.adapter.HomeTypeAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseFragment;
import com.obveria.yifushop.downutils.CountdownView;
import com.obveria.yifushop.entity.HomeBean;
import com.obveria.yifushop.utils.TimeUtils;
import com.obveria.yifushop.utils.UImageLoader;
import com.obveria.yifushop.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 主页Fragment，首次进入应用弹出框，无色背景
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Single shared instance handed out by getInstance; each time the system rebuilds its view,
	 * onCreateView overwrites every view and data field below.
	 */
	private static HomeFragment homeFragmentm;

	/**
	 * Double-checked locking on the class object, so that concurrent first calls still create only
	 * one fragment; every later call returns that same object.
	 */
	public static HomeFragment getInstance() {
		if (homeFragmentm == null) {
			synchronized (HomeFragment.class) {
				if (homeFragmentm == null) {
					homeFragmentm = new HomeFragment();
				}
			}
		}
		return homeFragmentm;
	}

	// 面板
	private View view;
	// 是加载bannar的RecyclerView
	private XRecyclerView mRecyclerView;
	// bannar图
	private Banner banner;
	// 在bannar图中的集合
	private List<String> bannerImage = new ArrayList<>();

	// 主页 圆型 图和文字
	private GridView typeGridView;

	// 秒杀 图和文字
	private RelativeLayout killLayout;
	// 秒杀倒计时
	private CountdownView countdownView;
	// 秒杀 的Recycler
	private RecyclerView killRecycler;

	// 专题的头部View
	private ImageView zhuanti0Iv;
	private TextView zhuanti0Tv;
	// 专题
	private RecyclerView zhuanti0Rv;

	// 专题的头部View
	private ImageView zhuanti1Iv;
	private TextView zhuanti1Tv;
	// 专题
	private RecyclerView zhuanti1Rv;

	// 专题的头部View
	private ImageView zhuanti2Iv;
	private TextView zhuanti2Tv;
	// 专题的recyclerView
	private RecyclerView zhuanti2Rv;

	// 面板的上下文
	private Context context;

	private RelativeLayout headSearchRl;
	private RelativeLayout headMessageRl;
	private ImageView saoIv;
	private TextView cityName;

	/**
	 * Builds the view tree, issues the first home-data request, and installs the pull-to-refresh
	 * listener. context must be assigned and mRecyclerView found before initView runs, because
	 * initView inflates the headers with context and attaches them to mRecyclerView.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, null);
		context = getActivity();
		posData = new PosDate();

		mRecyclerView = (XRecyclerView) view.findViewById(R.id.home_xrecyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// Integer style codes passed straight to XRecyclerView for its refresh and load-more
		// progress indicators.
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLoadingMoreProgressStyle(7);
		mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

		// 初始化View
		initView(view);
		// 填充数据
		initInfo(view);
		// 初始化监听
		initLis(view);

		// First-load handler. It does the same work as setDataChange and the set*Adapter methods,
		// but inline and with a local homeBeen, so the homeBeen field that setTimer reads is set
		// only by setDataChange.
		AppAction.getInstance().getHomeData(context, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				Log.e("==========", baseJson.getObj());
				HomeBean homeBeen = FastJsonUtils.parseObject(baseJson.getObj(), HomeBean.class);
				//秒杀的数据
				lists = homeBeen.getSecond().getList();
				//banner轮播图
				bannerbean = homeBeen.getBanner();
				//一级导航
				navigationBeen = homeBeen.getNavigation();
				//将获取到的bannar添加到图片集合
				// The shared fragment keeps the list when its view is built again, so it starts empty.
				bannerImage.clear();
				// Copies only the picture URL of each banner entry, in server order, because the
				// Banner is fed a list of image strings.
				for (int i = 0; i < bannerbean.size(); i++) {
					bannerImage.add(bannerbean.get(i).getPic());
				}
				//轮播图
				banner.setImages(bannerImage)
						.setBannerAnimation(Transformer.Default)
						.setImageLoader(new UImageLoader())
						.start();

				//主页一级部分
				typeAdapter = new HomeTypeAdapter(context, navigationBeen);
				// The grid adapter and its click listener are replaced on every response, so item
				// positions always index the navigationBeen list that was current when the adapter
				// was built.
				typeGridView.setAdapter(typeAdapter);
				//主页第一部分的点击监听
				typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent();
						//类别
						String cate = navigationBeen.get(position).getId();
						//h5的连接
						String coupons = navigationBeen.get(position).getLink();
						//标题的名字
						String title = navigationBeen.get(position).getTitle();
						// Routes by the navigation item's numeric id, which must parse as an
						// integer or parseInt throws. Ids 1, 3 and 5 only show a toast; 2, 4 and 8
						// open CouponsWebViewActivity with the item's link and title; 6 opens the
						// store if logged in and the login screen otherwise; 7 opens
						// ProductListActivitys with cate_type "2"; 9 and 10 open fixed screens;
						// any other id does nothing. For example, an item with id "8" and link L
						// opens the web view with web_url L.
						switch (Integer.parseInt(cate)) {
							case 1: //今日特卖
								Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_SHORT).show();
								break;
							case 2://常用礼品
								intent.setClass(context, CouponsWebViewActivity.class);
								intent.putExtra("web_url", coupons);
								intent.putExtra("web_url_title", title);
								startActivity(intent);
								break;
							case 3: //会员专享
								Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_SHORT).show();
								break;
							case 4:  //品牌导购
								intent.setClass(context, CouponsWebViewActivity.class);
								intent.putExtra("web_url", coupons);
								intent.putExtra("web_url_title", title);
								startActivity(intent);
								break;
							case 5: //底价专区
								Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_SHORT).show();
								break;
							case 6: //亿父店铺

								// Login state is read when the item is tapped, not when the grid
								// is built, so logging in later takes effect without reloading.
								if (ShopApplication.UserPF.readIsLogin().booleanValue()) {
									intent.setClass(context, MyStoreWebActivity.class);
									startActivity(intent);
								} else {
									intent.setClass(context, YFLoginActivity.class);
									startActivity(intent);
								}
								break;
							case 7: //品牌闪购
								intent.setClass(context, ProductListActivitys.class);
								// cate_id here carries the navigation id, so for this branch it is
								// always "7".
								intent.putExtra("cate_type", "2");
								intent.putExtra("cate_title", navigationBeen.get(position).getTitle());
								intent.putExtra("cate_id", cate);
								startActivity(intent);
								break;
							case 8: //品牌采购专区
								intent.setClass(context, CouponsWebViewActivity.class);
								intent.putExtra("web_url", coupons);
								intent.putExtra("web_url_title", title);
								startActivity(intent);
								break;
							case 9: //安徽娱乐专区

								intent.setClass(context, AN_YuLeActivity.class);
								startActivity(intent);
								break;
							case 10:
								intent.setClass(context, TypeAllActivitys.class);
								startActivity(intent);
								break;
						}
					}
				});

				/**
				 * 秒杀
				 */
				LinearLayoutManager killLayoutManager = new LinearLayoutManager(context);
				killLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				killRecycler.setLayoutManager(killLayoutManager);
				// Clicking any flash-sale item opens the same SecondskillActivity; the clicked
				// position is not passed on.
				killAdapter = new HomeKillAdapter(context, lists);
				killAdapter.setmItemClickListener(new HomeKillAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						Intent intent = new Intent();
						intent.setClass(context, SecondskillActivity.class);
						startActivity(intent);
					}
				});
				killRecycler.setAdapter(killAdapter);

				String time = TimeUtils.getTime();

				// A null or empty regtime means there is no sale time to count down to, so the
				// countdown is stopped instead of started.
				if (!(homeBeen.getSecond().getRegtime() == null) && !"".equals(homeBeen.getSecond().getRegtime())) {
					int seconds = Integer.parseInt(homeBeen.getSecond().getRegtime()) - Integer.parseInt(time);
					// regtime and the current time string are both parsed as whole seconds and
					// their difference is turned into milliseconds. For example, regtime "500" and
					// time "380" give 120 seconds, so the countdown starts at 120000 ms.
					long millis = seconds * 1000;
					countdownView.setTag("test1");
					countdownView.start(millis);
				} else {
					countdownView.stop();
				}

				//专场数据
				specials = homeBeen.getSpecial();

				// The response must hold at least three specials, because indexes 0, 1 and 2 are
				// read directly; with fewer, get throws IndexOutOfBoundsException.
				detailBeen0 = specials.get(0).getDetail();
				detailBeen1 = specials.get(1).getDetail();
				detailBeen2 = specials.get(2).getDetail();

				zhuanti0Tv.setText(specials.get(0).getSpecial_title());
				ImageLoader.getInstance().displayImage(specials.get(0).getSpecial_img(), zhuanti0Iv);
				// Tapping a special's header image opens its product list. The special id is sent
				// under both special_id and cate_id, with cate_type "2".
				zhuanti0Iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ProductListActivity.class);
						intent.putExtra("cate_type", "2");
						intent.putExtra("special_id", specials.get(0).getSpecial_id());
						intent.putExtra("cate_title", specials.get(0).getSpecial_title());
						intent.putExtra("cate_id", specials.get(0).getSpecial_id());
						startActivity(intent);
					}
				});

				zhuanti1Tv.setText(specials.get(1).getSpecial_title());
				ImageLoader.getInstance().displayImage(specials.get(1).getSpecial_img(), zhuanti1Iv);
				zhuanti1Iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ProductListActivity.class);
						intent.putExtra("cate_type", "2");
						intent.putExtra("special_id", specials.get(1).getSpecial_id());
						intent.putExtra("cate_title", specials.get(1).getSpecial_title());
						intent.putExtra("cate_id", specials.get(1).getSpecial_id());
						startActivity(intent);
					}
				});
				zhuanti2Tv.setText(specials.get(2).getSpecial_title());
				ImageLoader.getInstance().displayImage(specials.get(2).getSpecial_img(), zhuanti2Iv);
				zhuanti2Iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ProductListActivity.class);
						intent.putExtra("cate_type", "2");
						intent.putExtra("special_id", specials.get(2).getSpecial_id());
						intent.putExtra("cate_title", specials.get(2).getSpecial_title());
						intent.putExtra("cate_id", specials.get(2).getSpecial_id());
						startActivity(intent);
					}
				});

				//第一个专场
				StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
						StaggeredGridLayoutManager.VERTICAL) {
					// Returning false means this three-column grid never scrolls vertically by
					// itself, so vertical scrolling is left to the outer home list.
					@Override
					public boolean canScrollVertically() {
						return false;
					}
				};
				// LinearLayoutManager.VERTICAL and StaggeredGridLayoutManager.VERTICAL hold the
				// same orientation value, so this keeps the vertical orientation given to the
				// constructor.
				layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				zhuanti0Rv.setLayoutManager(layoutManager);
				homeSpecialAdapter0 = new HomeSpecialAdapter(context, detailBeen0);
				zhuanti0Rv.setAdapter(homeSpecialAdapter0);
				// Item clicks index detailBeen0 at click time, so a later response that replaces
				// the field changes which goods a position refers to.
				homeSpecialAdapter0.setmItemClickListener(new HomeSpecialAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						Intent intent = new Intent();
						intent.setClass(context, GoodsDetailsWebActivity.class);
						intent.putExtra("message_url", detailBeen0.get(pos).getMessage_url());
						intent.putExtra("title", detailBeen0.get(pos).getGoods_name());
						intent.putExtra("img", detailBeen0.get(pos).getGoods_small_img());
						intent.putExtra("name", detailBeen0.get(pos).getGoods_name());
						// The extras hold the goods page URL, its name (sent as both title and
						// name) and its small image.
						context.startActivity(intent);
					}
				});

				//第二个专场
				StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(3,
						StaggeredGridLayoutManager.VERTICAL) {
					@Override
					public boolean canScrollVertically() {
						return false;
					}
				};
				layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
				zhuanti1Rv.setLayoutManager(layoutManager1);
				homeSpecialAdapter1 = new HomeSpecialAdapter(context, detailBeen1);
				zhuanti1Rv.setAdapter(homeSpecialAdapter1);
				homeSpecialAdapter1.setmItemClickListener(new HomeSpecialAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						Intent intent = new Intent();
						intent.setClass(context, GoodsDetailsWebActivity.class);
						intent.putExtra("message_url", detailBeen1.get(pos).getMessage_url());
						intent.putExtra("title", detailBeen1.get(pos).getGoods_name());
						intent.putExtra("img", detailBeen1.get(pos).getGoods_small_img());
						intent.putExtra("name", detailBeen1.get(pos).getGoods_name());
						context.startActivity(intent);
					}
				});
				//第三个专场
				StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(3,
						StaggeredGridLayoutManager.VERTICAL) {
					@Override
					public boolean canScrollVertically() {
						return false;
					}
				};
				layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
				zhuanti2Rv.setLayoutManager(layoutManager2);
				homeSpecialAdapter2 = new HomeSpecialAdapter(context, detailBeen2);
				zhuanti2Rv.setAdapter(homeSpecialAdapter2);
				homeSpecialAdapter2.setmItemClickListener(new HomeSpecialAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						Intent intent = new Intent();
						intent.setClass(context, GoodsDetailsWebActivity.class);
						intent.putExtra("message_url", detailBeen2.get(pos).getMessage_url());
						intent.putExtra("title", detailBeen2.get(pos).getGoods_name());
						intent.putExtra("img", detailBeen2.get(pos).getGoods_small_img());
						intent.putExtra("name", detailBeen2.get(pos).getGoods_name());
						context.startActivity(intent);
					}
				});

				// Sets a fresh main adapter on every first-load response; the header views
				// attached in initView stay on mRecyclerView.
				homeAdapter = new HomeAdapter(context);
				mRecyclerView.setAdapter(homeAdapter);
				homeAdapter.notifyDataSetChanged();
			}

		});

		mRecyclerView.refresh();

		// Pull-to-refresh sends a new home request whose result is handled by posData.
		// refreshComplete is called right after the request is issued, not from PosDate's
		// callback.
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				AppAction.getInstance().getHomeData(context, posData);
				mRecyclerView.refreshComplete();
			}

			@Override
			public void onLoadMore() {
				// Load-more requests no further data; it only calls refreshComplete.
				mRecyclerView.refreshComplete();
			}
		});
		return view;
	}

	/**
	 * 刷新首页方法
	 */
	public void refreshList() {
		// Public hook that lets other code ask the home list to refresh.
		mRecyclerView.refresh();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Runs on every resume, after the view exists, so cityName and mRecyclerView are already
		// set here.
		super.onResume();

		//刚安装时的弹窗
		int firstLogin = ShopApplication.UserPF.readFirstLogin();
		Log.d("home=====", "a:" + firstLogin);
		// A stored value of 0 marks the first launch. Saving 1 right after showing the dialog
		// means it appears only once, unless that stored value is reset.
		if (firstLogin == 0) {
			newUser();
			ShopApplication.UserPF.saveFirstLogin(1);
		}

		// Reloads the city name from preferences each resume, so a city chosen elsewhere is shown
		// on return.
		String name = ShopApplication.UserPF.readCityNmae();
		cityName.setText(name);
		mRecyclerView.refresh();
	}

	/**
	 * The order of addHeaderView calls fixes the on-screen order: banner, navigation grid, flash
	 * sale, then the three specials. All views the response handlers fill are found here, so
	 * initView must run before any data arrives.
	 */
	@Override
	protected void initView(View view) {
		//bannar轮播图头部
		View bannerHeader = LayoutInflater.from(context).inflate(R.layout.item_fragment_home_banner, mRecyclerView, false);
		mRecyclerView.addHeaderView(bannerHeader);
		banner = (Banner) bannerHeader.findViewById(R.id.home_fragment_banner);

		//主页一级gridview——部分头部
		View typeHeader = LayoutInflater.from(context).inflate(R.layout.item_home_type_first, mRecyclerView, false);
		//一级导航的图标及文字
		mRecyclerView.addHeaderView(typeHeader);
		typeGridView = (GridView) typeHeader.findViewById(R.id.item_home_type_gridview);


		//秒杀部分
		View killHeader = LayoutInflater.from(context).inflate(R.layout.item_home_kill_second, mRecyclerView, false);
		mRecyclerView.addHeaderView(killHeader);
		// Tapping the flash-sale header block opens the same screen as tapping one of its items.
		killLayout = (RelativeLayout) killHeader.findViewById(R.id.item_home_kill_layout);
		killLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SecondskillActivity.class));
			}
		});
		killRecycler = (RecyclerView) killHeader.findViewById(R.id.item_home_kill_recyclerview);
		countdownView = (CountdownView) killHeader.findViewById(R.id.item_home_kill_cv);

		//第一个专场
		View zhuanti0 = LayoutInflater.from(context).inflate(R.layout.item, mRecyclerView, false);
		mRecyclerView.addHeaderView(zhuanti0);
		zhuanti0Iv = (ImageView) zhuanti0.findViewById(R.id.special_header_iv);
		zhuanti0Tv = (TextView) zhuanti0.findViewById(R.id.special_header_tv);
		zhuanti0Rv = (RecyclerView) zhuanti0.findViewById(R.id.home_recycler_special);

		//第二个专场
		View zhuanti1 = LayoutInflater.from(context).inflate(R.layout.item, mRecyclerView, false);
		mRecyclerView.addHeaderView(zhuanti1);
		zhuanti1Iv = (ImageView) zhuanti1.findViewById(R.id.special_header_iv);
		zhuanti1Tv = (TextView) zhuanti1.findViewById(R.id.special_header_tv);
		zhuanti1Rv = (RecyclerView) zhuanti1.findViewById(R.id.home_recycler_special);
		//第三个专场
		View zhuanti2 = LayoutInflater.from(context).inflate(R.layout.item, mRecyclerView, false);
		mRecyclerView.addHeaderView(zhuanti2);
		zhuanti2Iv = (ImageView) zhuanti2.findViewById(R.id.special_header_iv);
		zhuanti2Tv = (TextView) zhuanti2.findViewById(R.id.special_header_tv);
		zhuanti2Rv = (RecyclerView) zhuanti2.findViewById(R.id.home_recycler_special);

		mRecyclerView.refresh();
		//头部
		headSearchRl = (RelativeLayout) view.findViewById(R.id.head_layout_search_rv);
		headMessageRl = (RelativeLayout) view.findViewById(R.id.head_layout_message_iv);

		saoIv = (ImageView) view.findViewById(R.id.head_layout_sao_iv);
		cityName = (TextView) view.findViewById(R.id.window_head_name);

	}

	/**
	 * Left empty; all content is filled from home-data responses.
	 */
	@Override
	protected void initInfo(View view) {
	}

	@Override
	protected void initLis(View view) {
		// All four top-bar views share this fragment as listener, and onClick tells them apart by
		// view id. initView must run first or these fields are still null.
		headSearchRl.setOnClickListener(this);
		headMessageRl.setOnClickListener(this);

		saoIv.setOnClickListener(this);
		cityName.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the city label expects a result back; search, scan and messages are started without
		// one.
		switch (v.getId()) {
			case R.id.window_head_name:
				Intent intentCity = new Intent(getActivity(), IndexSelectCity.class);
				// Started on the fragment with the code onActivityResult handles, so the picked
				// city comes back to this fragment.
				startActivityForResult(intentCity, 1001);
				break;
			case R.id.head_layout_search_rv:
				startActivity(new Intent(context, IndexSearchShopActivity.class));
				break;
			case R.id.head_layout_sao_iv:
				Intent gocodesearch = new Intent(getActivity(), CaptureActivity.class);
				startActivity(gocodesearch);
				break;
			case R.id.head_layout_message_iv:
				startActivity(new Intent(context, MessageListActivity.class));
				break;
		}
	}

	private HomeBean homeBeen;
	private HomeAdapter homeAdapter;

	/**
	 * Applies a refresh response. The field homeBeen must be assigned first, because setTimer
	 * reads it; the list fields are set before the set*Adapter calls that read them.
	 */
	private void setDataChange(String json) {
		homeBeen = FastJsonUtils.parseObject(json, HomeBean.class);
		//秒杀的数据
		lists = homeBeen.getSecond().getList();
		bannerbean = homeBeen.getBanner();
		navigationBeen = homeBeen.getNavigation();
		specials = homeBeen.getSpecial();
		// Like the first-load path, this needs at least three specials in the response.
		detailBeen0 = specials.get(0).getDetail();
		detailBeen1 = specials.get(1).getDetail();
		detailBeen2 = specials.get(2).getDetail();
		setTypeAdapter();
		setKillAdapter();
		setTimer();
		setZhaunTi0Adapter();
		setZhaunTi1Adapter();
		setZhaunTi2Adapter();
	}

	/**
	 * 设置秒杀的时间
	 */
	private void setTimer() {
		// Same countdown rule as the first-load path, reading the homeBeen field that
		// setDataChange has just set.
		String time = TimeUtils.getTime();
		if (homeBeen.getSecond().getRegtime() != null && !"".equals(homeBeen.getSecond().getRegtime())) {
			int seconds = Integer.parseInt(homeBeen.getSecond().getRegtime()) - Integer.parseInt(time);
			long millis = seconds * 1000;
			countdownView.setTag("test1");
			countdownView.start(millis);
		} else {
			countdownView.stop();
		}

	}

	/**
	 * 设置秒杀的Adapter
	 */
	private void setKillAdapter() {

		// Lays the flash-sale items out in a single horizontal row and replaces the adapter with
		// one built on the current lists.
		LinearLayoutManager killLayoutManager = new LinearLayoutManager(context);
		killLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		killRecycler.setLayoutManager(killLayoutManager);
		killAdapter = new HomeKillAdapter(context, lists);
		killAdapter.setmItemClickListener(new HomeKillAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				Intent intent = new Intent();
				intent.setClass(context, SecondskillActivity.class);
				startActivity(intent);
			}
		});
		killRecycler.setAdapter(killAdapter);
	}

	/**
	 * 设置第一个部分的Adapter
	 */
	private void setTypeAdapter() {
		// Rebuilds the navigation grid from navigationBeen with the same id-to-screen routing as
		// the first-load handler; an id that is not an integer throws when tapped.
		typeAdapter = new HomeTypeAdapter(context, navigationBeen);
		typeGridView.setAdapter(typeAdapter);
		//主页第一部分的点击监听
		typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				//类别
				String cate = navigationBeen.get(position).getId();
				//h5的连接
				String coupons = navigationBeen.get(position).getLink();
				//标题的名字
				String title = navigationBeen.get(position).getTitle();
				switch (Integer.parseInt(cate)) {
					case 1: //今日特卖
						Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_SHORT).show();
						break;
					case 2://常用礼品
						intent.setClass(context, CouponsWebViewActivity.class);
						intent.putExtra("web_url", coupons);
						intent.putExtra("web_url_title", title);
						startActivity(intent);
						break;
					case 3: //会员专享
						Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_SHORT).show();
						break;
					case 4:  //品牌导购
						intent.setClass(context, CouponsWebViewActivity.class);
						intent.putExtra("web_url", coupons);
						intent.putExtra("web_url_title", title);
						startActivity(intent);
						break;
					case 5: //底价专区
						Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_SHORT).show();
						break;
					case 6: //亿父店铺

						if (ShopApplication.UserPF.readIsLogin().booleanValue()) {
							intent.setClass(context, MyStoreWebActivity.class);
							startActivity(intent);
						} else {
							intent.setClass(context, YFLoginActivity.class);
							startActivity(intent);
						}
						break;
					case 7: //品牌闪购
						intent.setClass(context, ProductListActivitys.class);
						intent.putExtra("cate_type", "2");
						intent.putExtra("cate_title", navigationBeen.get(position).getTitle());
						intent.putExtra("cate_id", cate);
						startActivity(intent);
						break;
					case 8: //品牌采购专区
						intent.setClass(context, CouponsWebViewActivity.class);
						intent.putExtra("web_url", coupons);
						intent.putExtra("web_url_title", title);
						startActivity(intent);
						break;
					case 9: //安徽娱乐专区

						intent.setClass(context, AN_YuLeActivity.class);
						startActivity(intent);
						break;
					case 10:
						intent.setClass(context, TypeAllActivitys.class);
						startActivity(intent);
						break;
				}
			}
		});
	}

	/**
	 * 设置主页专场一的Adapter
	 */
	private void setZhaunTi0Adapter() {

		//第一个专场
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
				StaggeredGridLayoutManager.VERTICAL) {
			// The grid refuses vertical scrolling so that it does not take vertical drags from the
			// outer list.
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		zhuanti0Rv.setLayoutManager(layoutManager);
		// A new adapter replaces the old one on each refresh, built over the detailBeen0 list just
		// parsed.
		homeSpecialAdapter0 = new HomeSpecialAdapter(context, detailBeen0);
		zhuanti0Rv.setAdapter(homeSpecialAdapter0);
		homeSpecialAdapter0.setmItemClickListener(new HomeSpecialAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				Intent intent = new Intent();
				intent.setClass(context, GoodsDetailsWebActivity.class);
				intent.putExtra("message_url", detailBeen0.get(pos).getMessage_url());
				intent.putExtra("title", detailBeen0.get(pos).getGoods_name());
				intent.putExtra("img", detailBeen0.get(pos).getGoods_small_img());
				intent.putExtra("name", detailBeen0.get(pos).getGoods_name());
				context.startActivity(intent);
			}
		});

	}

	/**
	 * 设置主页专场二的Adapter
	 */
	private void setZhaunTi1Adapter() {
		//第二个专场
		StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(3,
				StaggeredGridLayoutManager.VERTICAL) {
			// Same fixed, non-scrolling three-column grid as the first special, for the second
			// one.
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
		zhuanti1Rv.setLayoutManager(layoutManager1);
		// Bound to detailBeen1; item clicks read that field at click time.
		homeSpecialAdapter1 = new HomeSpecialAdapter(context, detailBeen1);
		zhuanti1Rv.setAdapter(homeSpecialAdapter1);
		homeSpecialAdapter1.setmItemClickListener(new HomeSpecialAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				Intent intent = new Intent();
				intent.setClass(context, GoodsDetailsWebActivity.class);
				intent.putExtra("message_url", detailBeen1.get(pos).getMessage_url());
				intent.putExtra("title", detailBeen1.get(pos).getGoods_name());
				intent.putExtra("img", detailBeen1.get(pos).getGoods_small_img());
				intent.putExtra("name", detailBeen1.get(pos).getGoods_name());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 设置主页专场三的Adapter
	 */

	private void setZhaunTi2Adapter() {
		//第三个专场
		StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(3,
				StaggeredGridLayoutManager.VERTICAL) {
			// Same fixed, non-scrolling three-column grid, for the third special.
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
		zhuanti2Rv.setLayoutManager(layoutManager2);
		// Bound to detailBeen2; item clicks read that field at click time.
		homeSpecialAdapter2 = new HomeSpecialAdapter(context, detailBeen2);
		zhuanti2Rv.setAdapter(homeSpecialAdapter2);
		homeSpecialAdapter2.setmItemClickListener(new HomeSpecialAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				Intent intent = new Intent();
				intent.setClass(context, GoodsDetailsWebActivity.class);
				intent.putExtra("message_url", detailBeen2.get(pos).getMessage_url());
				intent.putExtra("title", detailBeen2.get(pos).getGoods_name());
				intent.putExtra("img", detailBeen2.get(pos).getGoods_small_img());
				intent.putExtra("name", detailBeen2.get(pos).getGoods_name());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 刚安装时的弹窗
	 */
	private void newUser() {
		// A new ColorDrawable() has color 0, which is fully transparent, so only the dialog
		// layout's own images are visible. The window's views are looked up after show and
		// setContentView.
		final Dialog dlg = new Dialog(context);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
		Window window = dlg.getWindow();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable());
		window.setContentView(R.layout.activity_new_user_dialog);
		// Back presses and outside taps are ignored, so only the two image buttons can dismiss the
		// dialog.
		dlg.setCancelable(false);
		ImageView determine = (ImageView) window.findViewById(R.id.new_user_btn);
		ImageView cancel = (ImageView) window.findViewById(R.id.new_user_back);

		determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * 切换的城市
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 1001, sent by the city label, are handled, and only when
		// the returned Intent is non-null.
		super.onActivityResult(requestCode, resultCode, data);
		//城市回传处理
		if (data != null) {
			if (requestCode == 1001) {
				try {
					// The label shows the returned "city" extra; any exception while reading the
					// extras is caught and leaves the label unchanged.
					cityName.setText(data.getExtras().getString("city"));
					data.getExtras().getString("city_id");
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Data fields overwritten by each response, from either the first-load handler or
	 * setDataChange, and read later by the adapters and click listeners built over them.
	 */
	private List<HomeBean.SecondBean.ListBean> lists;
	private HomeTypeAdapter typeAdapter;
	private List<HomeBean.BannerBean> bannerbean;
	private List<HomeBean.NavigationBean> navigationBeen;
	private HomeKillAdapter killAdapter;
	private List<HomeBean.SpecialBean> specials;
	private List<HomeBean.SpecialBean.DetailBean> detailBeen0;
	private List<HomeBean.SpecialBean.DetailBean> detailBeen1;
	private List<HomeBean.SpecialBean.DetailBean> detailBeen2;

	private HomeSpecialAdapter homeSpecialAdapter0;
	private HomeSpecialAdapter homeSpecialAdapter1;
	private HomeSpecialAdapter homeSpecialAdapter2;

	/**
	 * Created anew in each onCreateView and reused as the handler for every pull-to-refresh
	 * request.
	 */
	private PosDate posData;

	/**
	 * Response handler for refresh requests; on success it passes the response JSON to
	 * setDataChange.
	 */
	private class PosDate extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Dismisses the progress dialog before parsing, so the dialog is closed even if
			// parsing then throws.
			PRogDialog.ProgressDialogDismiss();
			setDataChange(baseJson.getObj());
		}

		/**
		 * Failure handling is left entirely to the base handler; no view is changed.
		 */
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
		}
	}

}

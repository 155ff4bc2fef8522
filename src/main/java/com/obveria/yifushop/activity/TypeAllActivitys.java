/*
 * Shows three grids of categories filled from one server response, and a tap on an item opens a
 * screen chosen by that item's numeric nid. onCreate binds the views before it starts the request,
 * so the grid fields are set by the time the success callback attaches adapters. The callback
 * splits the parsed list by index 0, 1 and 2 into data1, data2 and data3. Each setAdapter method
 * then wires one grid to its own list and its own click routing.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.TypeAllGridAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.TypeAllBean;

import java.util.ArrayList;
import java.util.List;

public class TypeAllActivitys extends BaseActivity {
	private Context context = this;
	private ImageView backIv;

	private GridView gridViewFirst;
	private GridView gridViewSecond;
	private GridView gridViewThird;

	/**
	 * Each setAdapter call overwrites this field, so after all three have run it refers to the
	 * third grid's adapter; every grid keeps its own adapter through setAdapter.
	 */
	private TypeAllGridAdapter adapter;
	private List<TypeAllBean> typeAllBean;
	/**
	 * The three lists start empty and are replaced wholesale, not appended to, when the response
	 * arrives.
	 */
	private List<TypeAllBean.DetailBean> data1 = new ArrayList<>();
	private List<TypeAllBean.DetailBean> data2 = new ArrayList<>();
	private List<TypeAllBean.DetailBean> data3 = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_all_activitys);
		initView();
		initData();
	}

	private void initView() {
		backIv = (ImageView) findViewById(R.id.type_all_back);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		gridViewFirst = (GridView) findViewById(R.id.type_all_grid_first);
		gridViewSecond = (GridView) findViewById(R.id.type_all_grid_second);
		gridViewThird = (GridView) findViewById(R.id.type_all_grid_third);

	}

	private void initData() {

		AppAction.getInstance().postTypeAll(context, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// The response must parse into at least three groups; any group after the third is
				// never shown.
				typeAllBean = FastJsonUtils.getObjectsList(baseJson.getObj(), TypeAllBean.class);
				data1 = typeAllBean.get(0).getDetail();
				data2 = typeAllBean.get(1).getDetail();
				data3 = typeAllBean.get(2).getDetail();
				// The click listeners read data1, data2 and data3 when the tap happens, so they
				// index the same lists that were just handed to the adapters.
				setAdapterOne();
				setAdapterTwo();
				setAdapterThree();
			}
		});
	}

	private void setAdapterOne() {
		adapter = new TypeAllGridAdapter(context, data1);
		gridViewFirst.setAdapter(adapter);
		gridViewFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				// The item is looked up by position in the same list the grid's adapter displays.
				String cate = data1.get(position).getNid();
				String link = data1.get(position).getLink();
				String title = data1.get(position).getTitle();
				// nid must be a decimal integer string. A value with no case does nothing: nid "4"
				// opens the coupon web page with the item's link and title, while nid "5" starts
				// no screen.
				switch (Integer.parseInt(cate)) {
				case 2:
					intent.setClass(context, CouponsWebViewActivity.class);
					intent.putExtra("web_url", link);
					intent.putExtra("web_url_title", title);
					startActivity(intent);
					break;
				case 4:
					intent.setClass(context, CouponsWebViewActivity.class);
					intent.putExtra("web_url", link);
					intent.putExtra("web_url_title", title);
					startActivity(intent);
					break;
				case 9:
					intent.setClass(context, AN_YuLeActivity.class);
					startActivity(intent);
					break;
				// 9 and 13 open the same screen, but only 13 adds the 分类Id extra with "3".
				case 13:
					intent.setClass(context, AN_YuLeActivity.class);
					intent.putExtra("分类Id", "3");
					startActivity(intent);
					break;
				}
			}
		});
	}

	private void setAdapterTwo() {
		adapter = new TypeAllGridAdapter(context, data2);
		gridViewSecond.setAdapter(adapter);
		gridViewSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				String cate = data2.get(position).getNid();
				String link = data2.get(position).getLink();
				String title = data2.get(position).getTitle();
				// In the second grid only 12 and 7 are routed: 12 passes 分类Id "2", and 7 opens the
				// product list with the fixed type "2" and id "7" and the tapped item's title.
				switch (Integer.parseInt(cate)) {
				case 12:
					intent.setClass(context, AN_YuLeActivity.class);
					intent.putExtra("分类Id", "2");
					startActivity(intent);
					break;
				case 7:
					intent.setClass(context, ProductListActivitys.class);
					intent.putExtra("cate_type", "2");
					intent.putExtra("cate_title", title);
					intent.putExtra("cate_id", "7");
					startActivity(intent);
					break;
				}
			}
		});
	}

	private void setAdapterThree() {
		adapter = new TypeAllGridAdapter(context, data3);
		gridViewThird.setAdapter(adapter);
		gridViewThird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				String cate = data3.get(position).getNid();
				String link = data3.get(position).getLink();
				String title = data3.get(position).getTitle();
				switch (Integer.parseInt(cate)) {
				case 6:
					// Item 6 needs a signed-in user: if the stored login flag is false, the login
					// screen opens instead, and this code does not open the store page afterwards.
					if (ShopApplication.UserPF.readIsLogin() == false) {
						intent.setClass(context, YFLoginActivity.class);
						startActivity(intent);
					} else{
						intent.setClass(context, MyStoreWebActivity.class);
						startActivity(intent);
					}
					break;
				case 8:
					intent.setClass(context, CouponsWebViewActivity.class);
					intent.putExtra("web_url", link);
					intent.putExtra("web_url_title", title);
					startActivity(intent);
					break;
				}
			}
		});
	}
}

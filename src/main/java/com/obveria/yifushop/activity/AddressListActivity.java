package com.obveria.yifushop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.obveria.yifushop.adapter.AddressListAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.AddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址。点击一条地址把它存为当前收货地址（UserPF）并返回RESULT_OK，
 * 长按删除，右上角新增。
 */
public class AddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private static final int ADD_ADDRESS_REQUEST_CODE = 21;

	private Context context = this;
	private PullToRefreshListView refresh_listview;
	private ListView listview;
	private AddressListAdapter adapter;
	private List<AddressEntity> entities = new ArrayList<AddressEntity>();

	private UtilPage pageUtil = new UtilPage();
	private PostlistRData postdate = new PostlistRData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		initView();
		initInfo();
		refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		bindExit();
		setHeadName("收货地址");
		setHeadTextClickR(R.string.address_list_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddressAddActivity.class);
				startActivityForResult(intent, ADD_ADDRESS_REQUEST_CODE);
			}
		});
		refresh_listview = (PullToRefreshListView) findViewById(R.id.address_list_refresh_listview);
		refresh_listview.setScrollLoadEnabled(true);
		listview = refresh_listview.getRefreshableView();
	}

	private void initInfo() {
		adapter = new AddressListAdapter(this, entities);
		listview.setAdapter(adapter);
		refresh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppAction.getInstance().postMyAddress(this, pageUtil.getFirstPage(), postdate);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppAction.getInstance().postMyAddress(this, pageUtil.getNextPage(), postdate);
	}

	// 地址列表请求的回调
	private class PostlistRData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			if (pageUtil.getCurrentPage() == 1) {
				entities.clear();
				adapter.notifyDataSetInvalidated();
			}
			List<AddressEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), AddressEntity.class);
			if (!list.isEmpty()) {
				entities.addAll(list);
				refresh_listview.onPullDownRefreshComplete();
				refresh_listview.onPullUpRefreshComplete();
			} else {
				refresh_listview.setHasMoreData(false);
				refresh_listview.onPullDownRefreshComplete();
			}
			adapter.notifyDataSetChanged();
			pageUtil.skipSuccess();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
			super.onResponeseFail(reason, e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final AddressEntity address = entities.get(position);
		AppAction.getInstance().IsAddress(context, address.getAddress_id(), new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				ShopApplication.UserPF.saveAddressId(address.getAddress_id());
				ShopApplication.UserPF.saveAddressSel(address.getAddress());
				ShopApplication.UserPF.saveAddressName(address.getConsignee());
				ShopApplication.UserPF.saveAddressPhone(address.getPhone_tel());
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				ToastUtil.Show(context, e);
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定删除地址")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppAction.getInstance().postDelAddress(context, entities.get(position).getAddress_id(),
								new HttpResponseHandler() {
									@Override
									public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
										ToastUtil.Show(context, baseJson.getMessage());
										refresh_listview.doPullRefreshing(true, 100);
									}

									@Override
									public void onResponeseFail(Throwable reason, String e) {
										super.onResponeseFail(reason, e);
										ToastUtil.Show(context, e);
									}
								});
					}
				}).setNegativeButton("取消", null).create().show();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_ADDRESS_REQUEST_CODE && resultCode == RESULT_OK) {
			refresh_listview.doPullRefreshing(true, 100);
		}
	}
}

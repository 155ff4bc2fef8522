/*
 * Shows the spec groups of one category as a list, lets the user pick at most one option per
 * group, and hands the filter back to the caller through setResult. onCreate wires the views in
 * order, shows a progress dialog and asks AppAction for the category's specs; SpeHandrler fills
 * the shared list and dismisses the dialog. Picking from a group's dialog records the option's id
 * in chosenSpecIds under the group's list position. The confirm button turns those ids, the
 * keyword and the two price fields into result extras, while back returns the same four extras all
 * empty.
 */
package com.obveria.yifushop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.ScreenListAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.GcatespecEntity;
import com.obveria.yifushop.widget.PRogDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private Context context = ScreenListActivity.this;
	private ImageView goback;
	private String cate_id;
	private EditText keyword, minimum, maxmum;
	private LinearLayout yes;
	/**
	 * Result string for the chosen spec ids; it is only filled when the confirm button is pressed.
	 */
	private String like_spe = "";
	private PullToRefreshListView pulllistview;
	private ListView listView;
	/**
	 * Spec groups backing the adapter; the handler clears and refills it in place rather than
	 * replacing it, since the adapter was built with this list.
	 */
	private List<GcatespecEntity> list = new ArrayList<GcatespecEntity>();
	private SpeHandrler spehand = new SpeHandrler();
	private ScreenListAdapter adapter;
	/**
	 * Key is a group's position in list; value is the chosen option's spec id, or "" when "不限" was
	 * picked, so that group adds nothing to the result.
	 */
	Map<Integer, String> chosenSpecIds = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_screen);
		/** 加载数据 */
		PRogDialog.showProgressDialog(this, "正在加载中.......");
		initView();
		initInfo();
		initLis();

		// cate_id is read from the intent in initView, so the request has to follow it. The success
		// and fail callbacks dismiss the progress dialog.
		AppAction.getInstance().getSpeList(context, cate_id, spehand);
	}

	private void initView() {
		cate_id = getIntent().getStringExtra("cate_id");
		pulllistview = (PullToRefreshListView) findViewById(R.id.listview);
		keyword = (EditText) findViewById(R.id.keyword);
		minimum = (EditText) findViewById(R.id.minimum);
		maxmum = (EditText) findViewById(R.id.maxmum);
		yes = (LinearLayout) findViewById(R.id.yes);

	}

	private void initInfo() {
		goback = (ImageView) findViewById(R.id.window_head_left_image);
		goback.setImageResource(R.drawable.head_return_btn);
		listView = pulllistview.getRefreshableView();
		listView.setId(15);

		setHeadName(R.string.screen_title);
		adapter = new ScreenListAdapter(context, list);

		listView.setAdapter(adapter);

	}

	private void initLis() {
		yes.setOnClickListener(this);
		goback.setOnClickListener(this);
		// Both pull-to-refresh and scroll loading are off: the specs are loaded once in onCreate
		// and shown as a plain list.
		pulllistview.setScrollLoadEnabled(false);
		pulllistview.setPullRefreshEnabled(false);

		listView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The head back arrow returns result code 1 with keyword, specs and both prices as empty
		// strings.
		case R.id.window_head_left_image:
			Intent intent_add = new Intent(ScreenListActivity.this,
					ProductListActivity.class);
			intent_add.putExtra("like", "");
			intent_add.putExtra("like_spe", "");
			intent_add.putExtra("d_price", "");
			intent_add.putExtra("h_price", "");
			this.setResult(1, intent_add);
			finish();
			break;

		case R.id.yes:
			Intent intent_add1 = new Intent(ScreenListActivity.this,
					ProductListActivity.class);
			intent_add1.putExtra("like", keyword.getText().toString());

			// Each chosen id is wrapped as "-id-,". For example, ids 12 and 7 with one group set
			// to "" give "-12-,-7-,", in HashMap key order.
			if (chosenSpecIds != null && chosenSpecIds.size() > 0) {
				for (Integer key : chosenSpecIds.keySet()) {
					if (chosenSpecIds.get(key) != "") {
						like_spe += "-" + chosenSpecIds.get(key) + "-,";
					}
				}
			}
			// Drops the trailing comma, so "-12-,-7-," becomes "-12-,-7-". With no ids chosen the
			// string stays empty.
			if (like_spe != "") {
				like_spe = like_spe
						.substring(0, like_spe.length() - 1);
			}
			intent_add1.putExtra("like_spe", like_spe);
			intent_add1.putExtra("d_price", minimum.getText().toString());
			intent_add1.putExtra("h_price", maxmum.getText().toString());
			this.setResult(1, intent_add1);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key sends the same empty result as the head arrow before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_add = new Intent(ScreenListActivity.this,
					ProductListActivity.class);
			intent_add.putExtra("like", "");
			intent_add.putExtra("like_spe", "");
			intent_add.putExtra("d_price", "");
			intent_add.putExtra("h_price", "");
			this.setResult(1, intent_add);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		List<GcatespecEntity.GcatespcSonEntity> sons = list.get(position).getSon();

		// Slot 0 is the "不限" entry, so every option shifts up by one. A group with 3 options gives
		// an array of 4.
		String[] item = new String[sons.size() + 1];
		item[0] = "不限";
		for (int i = 1; i < item.length; i++) {
			item[i] = sons.get(i - 1).getGcate_spec_name();

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle((list.get(position).getGcate_spec_name()))
				.setItems(item, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is an index into item, so option which maps to son which - 1. For
						// example, which 2 selects son 1. The group label shown by the adapter and
						// the stored id both change, then the list is redrawn.
						if (which != 0) {
							list.get(position).setGacte_m(
									list.get(position).getSon()
											.get(which - 1).getGcate_spec_name());
							chosenSpecIds.put(position, list.get(position)
									.getSon().get(which - 1).getGcate_spec_id());
							adapter.notifyDataSetChanged();
						} else {
							// "不限" labels the group "全部" and stores "" so the confirm step skips
							// the group.
							list.get(position).setGacte_m("全部");
							chosenSpecIds.put(position, "");
							adapter.notifyDataSetChanged();

						}
					}
				}).setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Receives the spec list both from the cache callbacks and from the network callbacks. Either
	 * success path parses baseJson.getObj() into spec groups, replaces the list contents and
	 * dismisses the progress dialog.
	 */
	private class SpeHandrler extends HttpResponseHandler implements
			OnGetCacheLis {
		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			List<GcatespecEntity> specList = FastJsonUtils.getObjectsList(
					baseJson.getObj(), GcatespecEntity.class);
			list.clear();
			list.addAll(specList);
			adapter.notifyDataSetInvalidated();
			PRogDialog.ProgressDialogDismiss();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// When there is no usable cache, the spec list is requested again through AppAction
			// with this same handler.
			AppAction.getInstance().getSpeList(context, cate_id, spehand);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<GcatespecEntity> specList = FastJsonUtils.getObjectsList(
					baseJson.getObj(), GcatespecEntity.class);
			list.clear();
			list.addAll(specList);
			adapter.notifyDataSetInvalidated();
			PRogDialog.ProgressDialogDismiss();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			// A failed request still dismisses the progress dialog, so the screen is not left
			// blocked.
			super.onResponeseFail(reason, e);
			PRogDialog.ProgressDialogDismiss();
		}
	}
}

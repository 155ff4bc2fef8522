/*
 * Lists the items of one order that can be reviewed, and hands the chosen one to EvaluateActivity.
 * The order id, type and optional seller id come from the intent. They are forwarded unchanged
 * along with the picked item's goods and order-goods ids. The first load starts from initView, and
 * onResume reloads only when the list already holds entries. Picking an item closes this screen.
 */
package com.obveria.yifushop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.EvaluateAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.EvaluateListEntity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * seller_id stays null when the intent has no such extra; EvaluateActivity reads it only when
	 * the type is "2".
	 */
	private String orderId, type, seller_id;
	private ListView listview;
	private List<EvaluateListEntity> listEntities = new ArrayList<EvaluateListEntity>();
	private EvaluateAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_list);
		((ImageView) findViewById(R.id.window_head_left_image))
				.setVisibility(View.VISIBLE);
		initView();
		initInfo();

	}

	private void initView() {
		bindExit();
		setHeadName("发布评价");
		orderId = getIntent().getStringExtra("orderId");
		type = getIntent().getStringExtra("id");
		if (getIntent()!=null&&getIntent().getStringExtra("seller_id") != null) {
			seller_id=getIntent().getStringExtra("seller_id");
		}
		listview = (ListView) findViewById(R.id.evaluate_list);
		adapter = new EvaluateAdapter(this, listEntities);
		listview.setAdapter(adapter);
		// Called before initInfo, so the request is sent before the item click listener is
		// attached.
		getdate();
	}

	private void initInfo() {
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty list skips the reload, so the resume right after onCreate normally sends no
		// second request while the first is unanswered. On later resumes, the old rows are dropped
		// before refetching so they are not listed twice.
		if (listEntities.size() != 0) {
			listEntities.clear();
			adapter.notifyDataSetChanged();
			getdate();
		}

	}

	private void getdate() {
		AppAction.getInstance().postGoodsCommentList(this, orderId, type,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						List<EvaluateListEntity> list = FastJsonUtils
								.getObjectsList(baseJson.getObj(),
										EvaluateListEntity.class);
						// Rows are only appended here; clearing is left to onResume.
						if (!list.isEmpty()) {
							listEntities.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {

						super.onResponesefinish();
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, EvaluateActivity.class);
		intent.putExtra("id", type);
		intent.putExtra("orderId", orderId);
		// The goods and order-goods ids come from the tapped row, while the order id, type and
		// seller id are the same for every row.
		intent.putExtra("goodid", listEntities.get(position).getGoods_id());
		intent.putExtra("og_id", listEntities.get(position).getOg_id());
		intent.putExtra("seller_id", seller_id);
		startActivity(intent);
		// Finishing here means that going back from the review screen skips this list.
		finish();
	}

}

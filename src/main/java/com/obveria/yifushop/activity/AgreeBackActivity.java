package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.AgreeAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.AgreeEntity;
import com.obveria.yifushop.utils.ValidateUtil;
import com.obveria.yifushop.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议与反馈: the user's own feedback with its reply state, and a box to send a new one.
 */
public class AgreeBackActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context context = this;
	private ListView agree_back_listview;
	private EditText agree_back_edittext;
	private LinearLayout agree_back_btn;
	private List<AgreeEntity> agreeList = new ArrayList<AgreeEntity>();
	private AgreeAdapter agreeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree_back);
		initView();
		initInfo();
		initLis();
		update();
	}

	private void initView() {
		agree_back_listview = (ListView) findViewById(R.id.agree_back_listview);
		agree_back_edittext = (EditText) findViewById(R.id.agree_back_edittext);
		agree_back_btn = (LinearLayout) findViewById(R.id.agree_back_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName("协议与反馈");
		agreeAdapter = new AgreeAdapter(context, agreeList);
		agree_back_listview.setAdapter(agreeAdapter);
	}

	private void initLis() {
		agree_back_btn.setOnClickListener(this);
		agree_back_listview.setOnItemClickListener(this);
	}

	/**
	 * 意见反馈列表
	 */
	private void update() {
		AppAction.getInstance().getAgrreList(context, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				List<AgreeEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), AgreeEntity.class);
				agreeList.clear();
				agreeList.addAll(list);
				agreeAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交反馈
		case R.id.agree_back_btn:
			if (ValidateUtil.inNotNull(agree_back_edittext, "反馈内容")) {
				PRogDialog.showProgressDialog(context, "提交中......");
				AppAction.getInstance().addAgree(context, agree_back_edittext.getText().toString(),
						new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
								ToastUtil.Show(context, baseJson.getMessage());
								agree_back_edittext.setText("");
								update();
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								super.onResponeseFail(reason, e);
								ToastUtil.Show(context, e);
							}

							@Override
							public void onResponesefinish() {
								super.onResponesefinish();
								PRogDialog.ProgressDialogDismiss();
							}
						});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(context, WebViewActivity.class);
		i.putExtra("URL", agreeList.get(position).getMessage_url());
		i.putExtra("WEB_TITLE", "反馈详情");
		startActivity(i);
	}
}

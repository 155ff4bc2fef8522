package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.FeedCommentAdapter;
import com.obveria.yifushop.adapter.FeedGriveAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.FeedEntity;
import com.obveria.yifushop.entity.FriendsShowInfoEntity;
import com.obveria.yifushop.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情：评论列表，评论动态或回复某条评论
 */
public class FeedCommentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context context = this;
	private FeedEntity info;
	private ListView listView;
	private EditText comment;
	private Button send;
	private List<FriendsShowInfoEntity> comments = new ArrayList<FriendsShowInfoEntity>();
	private FeedCommentAdapter commentAdapter;
	/**
	 * 被回复的评论，为null时评论动态本身
	 */
	private FriendsShowInfoEntity reply;
	private SayData sayData = new SayData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_comment);
		info = (FeedEntity) getIntent().getSerializableExtra("info");
		initView();
		initInfo();
		getComments();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.feed_comment_listview);
		comment = (EditText) findViewById(R.id.feed_comment_edittext);
		send = (Button) findViewById(R.id.feed_comment_send);
	}

	private void initInfo() {
		bindExit();
		setHeadName("详情");
		((TextView) findViewById(R.id.feed_comment_name)).setText(info.getUser_nickname());
		((TextView) findViewById(R.id.feed_comment_time)).setText(info.getAdd_time());
		((TextView) findViewById(R.id.feed_comment_dic)).setText(info.getContent());
		ImageLoader.getInstance().displayImage(info.getUser_pic(),
				(ImageView) findViewById(R.id.feed_comment_user_pic));
		((GridView) findViewById(R.id.feed_comment_griveView)).setAdapter(new FeedGriveAdapter(context, info.getImg()));
		commentAdapter = new FeedCommentAdapter(context, comments);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(this);
		send.setOnClickListener(this);
	}

	/**
	 * 获取评论列表
	 */
	private void getComments() {
		AppAction.getInstance().postFriendsShowInfo(context, info.getF_id(), new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				comments.clear();
				comments.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(), FriendsShowInfoEntity.class));
				commentAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 点击评论：回复该评论的人
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		reply = comments.get(position);
		comment.setHint("回复" + reply.getBack_people() + ":");
		comment.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_comment_send:
			if (!ShopApplication.UserPF.readIsLogin()) {
				Intent intentLogin = new Intent(context, YFLoginActivity.class);
				startActivity(intentLogin);
				ToastUtil.Show(context, "请登录后操作");
				break;
			}
			if (ValidateUtil.inNotNull(comment, "评论")) {
				String content = comment.getText().toString();
				if (reply == null) {
					AppAction.getInstance().postSayFriends(context, info.getF_id(), "0", content, sayData);
				} else {
					AppAction.getInstance().postSayfriends(context, info.getF_id(),
							ShopApplication.UserPF.readUserId(), reply.getBack_u_id(), content, sayData);
				}
			}
			break;

		default:
			break;
		}
	}

	private class SayData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			ToastUtil.Show(context, baseJson.getMessage());
			comment.setText("");
			comment.setHint("评论");
			reply = null;
			setResult(RESULT_OK);
			getComments();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}
	}
}

package com.obveria.yifushop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.obveria.yifushop.R;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseFragment;
import com.obveria.yifushop.utils.IMLoginUtil;

/**
 * 聊天标签页: a logged-in user is connected to the IM service through IMLoginUtil; the page
 * shows the state of that connection.
 */
public class ChatFragment extends BaseFragment {

	private static ChatFragment chatFragment = null;

	/**
	 * Returns one shared instance, created on the first call.
	 */
	public static ChatFragment getInstance() {
		if (chatFragment == null) {
			synchronized (ChatFragment.class) {
				if (chatFragment == null) {
					chatFragment = new ChatFragment();
				}
			}
		}
		return chatFragment;
	}

	private TextView chat_state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat, null);
		initView(view);
		initInfo(view);
		initLis(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		chat_state = (TextView) view.findViewById(R.id.chat_state);
	}

	@Override
	protected void initInfo(View view) {
		setHeadName(view, "聊天");
		// A tab has nothing to go back to.
		view.findViewById(R.id.window_head_left_image).setVisibility(View.GONE);
	}

	@Override
	protected void initLis(View view) {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ShopApplication.UserPF.readIsLogin()) {
			chat_state.setText("正在连接...");
			// IMLoginUtil shows the error toast itself.
			IMLoginUtil.connect(getActivity(), new IMLoginUtil.OnGetConversation() {
				@Override
				public void getConversationY(IYWConversationService conversation) {
					chat_state.setText("暂无会话");
				}

				@Override
				public void OnError() {
					chat_state.setText("连接失败");
				}
			});
		} else {
			chat_state.setText("请登录后操作");
		}
	}
}

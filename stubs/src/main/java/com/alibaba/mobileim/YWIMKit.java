/*
 * Stand-in for the Alibaba OpenIM SDK: the IM kit of one user. No chat server is reached: its
 * conversation service holds no conversations, its conversation list fragment is a plain page
 * saying so, and a logout succeeds (reported on the main thread).
 */
package com.alibaba.mobileim;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.Collections;
import java.util.List;

public class YWIMKit {
	private final IYWLoginService loginService = new IYWLoginService() {
		@Override
		public void logout(final IWxCallback callback) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess();
				}
			});
		}
	};

	private final IYWConversationService conversationService = new IYWConversationService() {
		@Override
		public List<YWConversation> getConversationList() {
			return Collections.emptyList();
		}

		@Override
		public int getAllUnreadCount() {
			return 0;
		}
	};

	public YWIMKit(String userId, String appKey) {
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public IYWConversationService getConversationService() {
		return conversationService;
	}

	public Fragment getConversationFragment() {
		return new ConversationListFragment();
	}

	/** The conversation list page: the service holds no conversations. */
	public static class ConversationListFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			TextView empty = new TextView(getActivity());
			empty.setGravity(Gravity.CENTER);
			empty.setText("暂无会话");
			return empty;
		}
	}
}

/*
 * Stand-in for the Alibaba OpenIM SDK: the IM kit of one user. No chat server is reached: its
 * conversation service holds no conversations, and a logout succeeds (reported on the main
 * thread).
 */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;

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
	};

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public IYWConversationService getConversationService() {
		return conversationService;
	}
}

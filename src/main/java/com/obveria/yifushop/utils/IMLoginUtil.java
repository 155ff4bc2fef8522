/*
 * Logs the current user into the OpenIM service and hands the resulting conversation service to a
 * callback supplied by the caller. connect reads the stored account name and password from
 * ShopApplication.UserPF and runs init to create the IM kit and register the profile and
 * notification helpers. It then starts the login, and the kit is stored in the static mIMKit only
 * after the login succeeds.
 */
package com.obveria.yifushop.utils;

import android.content.Context;

import cn.zcx.android.widget.util.ToastUtil;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.obveria.yifushop.app.ShopApplication;

import openimui.sample.LoginSampleHelper;
import openimui.sample.NotificationInitSampleHelper;
import openimui.sample.UserProfileSampleHelper;

public class IMLoginUtil {
	private static LoginSampleHelper loginHelper;
	private static YWIMKit mIMKit;

	/**
	 * 连接服务器
	 */
	public static void connect(final Context context,
			final OnGetConversation conversation) {
		loginHelper = LoginSampleHelper.getInstance();
		String userid = ShopApplication.UserPF.readALUserName();
		String appkey = "YOUR_OPENIM_APP_KEY";
		String password = ShopApplication.UserPF.readUserPass();
		// init runs before login_Sample so that initIMKit has set up the kit that onSuccess later
		// reads back through getIMKit.
		init(userid, appkey);
		loginHelper.login_Sample(userid, password, appkey, new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				if (conversation != null) {
					mIMKit = LoginSampleHelper.getInstance().getIMKit();
					// If the kit is null, the caller gets neither getConversationY nor OnError.
					if (mIMKit != null) {
						conversation.getConversationY(mIMKit
								.getConversationService());
					}
				}
			}

			@Override
			public void onProgress(int arg0) {

			}

			@Override
			public void onError(int code, String message) {
				if (conversation != null) {
					conversation.OnError();
				}
				// The toast is shown even when no callback was given.
				ToastUtil.Show(context, message);
			}
		});
	}

	private static void init(String userid, String appkey) {
		LoginSampleHelper.getInstance().initIMKit(userid, appkey);
		// 设置要显示的用户信息
		UserProfileSampleHelper.initProfileCallback();
		// 初始化通知
		NotificationInitSampleHelper.init();
	}

	public interface OnGetConversation {
		void getConversationY(IYWConversationService conversation);

		void OnError();
	}

}

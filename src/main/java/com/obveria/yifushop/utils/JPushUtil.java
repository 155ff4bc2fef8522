package com.obveria.yifushop.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obveria.yifushop.app.ShopApplication;

import java.util.Set;

/**
 * 推送别名: login ties this device to "user_" + u_id, logout clears it with "". Once the push
 * service confirms, the bind state is stored, which MainActivity reads through UserPF.hasBind().
 */
public class JPushUtil {

	public static void setAlias(Context context, String alias, final boolean bind) {
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Log.d("JPushUtil", "alias " + alias + " code " + code);
				if (code == 0) {
					ShopApplication.UserPF.saveBind(bind);
				}
			}
		});
	}
}

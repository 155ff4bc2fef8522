/*
 * Stand-in for the trinea android-common library: shows short toasts (as its Toast.show).
 */
package cn.trinea.android.common.util;

import android.content.Context;

public class ToastUtils {

	public static void show(Context context, CharSequence text) {
		Toast.show(context, text);
	}
}

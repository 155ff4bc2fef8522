/*
 * Stand-in for the trinea android-common library: shows short toasts.
 */
package cn.trinea.android.common.util;

import android.content.Context;

public class ToastUtils {

	public static void show(Context context, CharSequence text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}
}

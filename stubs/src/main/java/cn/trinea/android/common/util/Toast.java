/*
 * Stand-in for the trinea android-common library's own Toast helper (not android.widget.Toast):
 * shows a short toast.
 */
package cn.trinea.android.common.util;

import android.content.Context;

public class Toast {

	public static void show(Context context, CharSequence text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}
}

/*
 * Stand-in for the trinea android-common library: screen size helpers.
 */
package cn.trinea.android.common.util;

import android.content.Context;

public class ScreenUtils {

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in pixels. */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

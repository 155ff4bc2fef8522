/*
 * Stand-in for the maker's widget library (cn.zcx.android.widget), which no registry serves:
 * a short toast that tolerates null text.
 */
package cn.zcx.android.widget.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void Show(Context context, String text) {
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}
}

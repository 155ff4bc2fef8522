/*
 * Static helpers with no shared state: a connectivity check, short toasts, a watcher that limits
 * price input to two decimals, and a scan of installed packages for one fixed package name.
 */
package com.obveria.yifushop.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

/**
 * 工具类：网络判断、提示、价格输入限制、微信是否安装
 */
public class AN_Utils {

	/**
	 * 是否有可用的网络
	 */
	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Only a network that is both active and connected counts; when there is no active
		// network, info is null and the result is false.
		return info != null && info.isConnected();
	}

	/**
	 * 网络错误提示
	 */
	public static void getErroToast(Context context) {
		getToast(context, "网络连接失败，请检查网络");
	}

	public static void getToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 价格输入：小数点后最多两位
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the first "." counts. Example: "12.345" has its point at 2 and 6 - 2 - 1 =
				// 3 decimals, so the text from index 5 on is deleted, leaving "12.34". The delete
				// fires the watcher again, which then finds two decimals and stops.
				int point = s.toString().indexOf(".");
				if (point >= 0 && s.length() - point - 1 > 2) {
					s.delete(point + 3, s.length());
				}
			}
		});
	}

	/**
	 * 是否安装了微信
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Walks every installed package, queried with flags 0, and compares each name with the
		// fixed one; a null list gives false.
		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				if ("com.tencent.mm".equals(infos.get(i).packageName)) {
					return true;
				}
			}
		}
		return false;
	}
}

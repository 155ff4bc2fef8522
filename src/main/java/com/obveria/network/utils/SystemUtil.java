package com.obveria.network.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * Version and browser helpers.
 */
public class SystemUtil {

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void openBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Asks the server for its version; a newer one is offered for download, else the user hears
	 * that this one is the newest.
	 */
	public static void checkUpdateApp(final Context context) {
		BaseAction.getInstance().getRequestUrl(context, "check_version", new OnGetRequestUrl() {
			@Override
			public void onSuccess(String url) {
				Base64Prarams params = new Base64Prarams();
				params.put("version", "1");
				BaseHttpUtil.post(url, params, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						String version = FastJsonUtils.getStr(baseJson.getObj(), "version");
						if (version != null && Integer.parseInt(version) > getVersionCode(context)) {
							offerDownload(context);
						} else {
							Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onFail(Throwable error, String content) {
				Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static void offerDownload(final Context context) {
		BaseAction.getInstance().getRequestUrl(context, "android_download", new OnGetRequestUrl() {
			@Override
			public void onSuccess(final String url) {
				new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("是否下载新版本？")
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								openBrowser(context, url);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}

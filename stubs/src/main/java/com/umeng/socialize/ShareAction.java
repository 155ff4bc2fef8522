/*
 * Stand-in for the Umeng social SDK share builder. share() hands the title, text and link to the
 * system share chooser and reports the result to the callback on the main thread; open() first
 * lets the user pick a platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private String title;
	private String text;
	private String targetUrl;
	private UMImage media;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		targetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void share() {
		StringBuilder body = new StringBuilder();
		// The text is left out when it only repeats the title.
		String extra = text != null && text.equals(title) ? null : text;
		for (String part : new String[] { title, extra, targetUrl }) {
			if (part != null && part.length() > 0) {
				body.append(body.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		activity.startActivity(Intent.createChooser(send, label(platform)));
		if (callback != null) {
			final SHARE_MEDIA shared = platform;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(shared);
				}
			});
		}
	}

	public void open() {
		final SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
		String[] labels = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			labels[i] = label(platforms[i]);
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						platform = platforms[which];
						share();
					}
				}).show();
	}

	private static String label(SHARE_MEDIA platform) {
		if (platform == SHARE_MEDIA.WEIXIN) {
			return "微信";
		} else if (platform == SHARE_MEDIA.SINA) {
			return "新浪微博";
		} else if (platform == SHARE_MEDIA.QQ) {
			return "QQ";
		}
		return "分享";
	}
}

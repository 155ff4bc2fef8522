/*
 * Stand-in for the Umeng social SDK share builder. open() lets the user pick a platform, then
 * hands the title (as subject), the text and the link (those given) to the system share chooser.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

public class ShareAction {
	/** The names of the SHARE_MEDIA platforms, in their order. */
	private static final String[] PLATFORMS = { "微信", "新浪微博", "QQ" };

	private final Activity activity;
	private String title;
	private String text;
	private String targetUrl;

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

	/** The shared text carries no image. */
	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public void open() {
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(PLATFORMS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuilder body = new StringBuilder();
						for (String part : new String[] { text, targetUrl }) {
							if (part != null && part.length() > 0) {
								body.append(body.length() > 0 ? "\n" : "").append(part);
							}
						}
						Intent send = new Intent(Intent.ACTION_SEND);
						send.setType("text/plain");
						send.putExtra(Intent.EXTRA_SUBJECT, title);
						send.putExtra(Intent.EXTRA_TEXT, body.toString());
						activity.startActivity(Intent.createChooser(send, PLATFORMS[which]));
					}
				}).show();
	}
}

/*
 * Stand-in for the Umeng social SDK: an image to share, given by its URL (the stand-in share sends
 * text only).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}
}

/*
 * Stand-in for the image-loading options helper used with Universal Image Loader 1.9.5: the
 * display options the lists and pictures share (cached in memory and on disk, EXIF rotation
 * applied, RGB_565 to save memory).
 */
package com.nostra13.universalimageloader.use;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtil {
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public static DisplayImageOptions getPoints() {
		return options;
	}
}

/*
 * Stand-in for the maker's widget library image helper: reads a picture file scaled down to at
 * most 1280 pixels on its longer side and returns it as JPEG bytes, lowering the quality until
 * it fits in 200 KB. PictureHandlerActivity shows its pictures read the same way (decode).
 */
package cn.zcx.android.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class ImageCompressUtil {
	private static final int MAX_SIDE = 1280;
	private static final int MAX_BYTES = 200 * 1024;

	/** The compressed picture; throws when the file is missing or is no picture. */
	public static byte[] bitmapToByte(String path) throws FileNotFoundException {
		if (path == null || !new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		Bitmap bitmap = decode(path);
		if (bitmap == null) {
			throw new FileNotFoundException(path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > MAX_BYTES && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		return out.toByteArray();
	}

	/** Stand-in only: the picture file, halved until its longer side is at most 1280 pixels. */
	public static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}

/*
 * Stand-in for the maker's widget library (cn.zcx.android.widget), which no registry serves: the
 * photo picking shared by PictureHandlerActivity and PictureHandlerFragment. It starts the gallery
 * or the camera, then (when the host wants it and the device has one) the system crop screen, saves
 * the picture as a JPEG file in the host's camera directory, shows it in the ImageView given and
 * hands its path to the host.
 */
package cn.zcx.android.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class PictureHandler {

	interface Host {
		Context getContext();

		void startActivityForResult(Intent intent, int requestCode);

		String getCameraAbsolutePath();

		boolean getCrop();

		void resultPhotoPath(ImageView imageView, String photoPath);
	}

	static final int REQUEST_ALBUM = 0x5101;
	static final int REQUEST_CAMERA = 0x5102;
	static final int REQUEST_CROP = 0x5103;

	private final Host host;
	private ImageView imageView;

	PictureHandler(Host host) {
		this.host = host;
	}

	void startAlbum(ImageView imageView) {
		this.imageView = imageView;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		host.startActivityForResult(intent, REQUEST_ALBUM);
	}

	void startCamera(ImageView imageView) {
		this.imageView = imageView;
		host.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	/** Returns false for results that are not the picker's. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK || data == null) {
			return true;
		}
		try {
			Uri uri = data.getData();
			Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
			if (requestCode != REQUEST_CROP && host.getCrop() && (uri != null || bitmap != null)) {
				Intent crop = cropIntent(uri != null ? uri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				if (crop.resolveActivity(host.getContext().getPackageManager()) != null) {
					// The camera gave only a bitmap; the crop screen reads it as a gallery image.
					String inserted = uri != null ? null : MediaStore.Images.Media.insertImage(
							host.getContext().getContentResolver(), bitmap, null, null);
					if (inserted != null) {
						crop.setDataAndType(Uri.parse(inserted), "image/*");
					}
					if (uri != null || inserted != null) {
						host.startActivityForResult(crop, REQUEST_CROP);
						return true;
					}
				}
			}
			if (bitmap != null && (uri == null || requestCode == REQUEST_CROP)) {
				deliver(save(bitmap));
			} else if (uri != null) {
				deliver(copy(uri));
			}
		} catch (IOException e) {
			Log.e("PictureHandler", "picture not saved", e);
			Toast.makeText(host.getContext(), "图片获取失败", Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	private static Intent cropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		return intent;
	}

	private File newFile() {
		File dir = new File(host.getCameraAbsolutePath());
		if ((!dir.isDirectory() && !dir.mkdirs()) || !dir.canWrite()) {
			dir = host.getContext().getCacheDir();
		}
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	private String save(Bitmap bitmap) throws IOException {
		File file = newFile();
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}

	private String copy(Uri uri) throws IOException {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		InputStream in = host.getContext().getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		File file = newFile();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file.getAbsolutePath();
	}

	private void deliver(String path) {
		if (imageView != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
		}
		host.resultPhotoPath(imageView, path);
	}
}

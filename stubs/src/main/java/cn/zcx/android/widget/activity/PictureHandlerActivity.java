/*
 * Stand-in for the maker's widget library (cn.zcx.android.widget), which no registry serves: an
 * activity that picks a photo. startAlbum / startCamera let the user choose or take one; it is
 * saved as a JPEG file under getCameraAbsolutePath() (the cache directory when that can't be
 * written), shown in the ImageView given and passed to resultPhotoPath(imageView, path).
 * Subclasses overriding onActivityResult call super.
 */
package cn.zcx.android.widget.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ImageCompressUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class PictureHandlerActivity<T extends Application> extends CommonActivity<T> {
	private static final int REQUEST_ALBUM = 0x5101;
	private static final int REQUEST_CAMERA = 0x5102;

	private ImageView imageView;

	/** The directory the picked photos are saved in. */
	protected abstract String getCameraAbsolutePath();

	/** Receives the saved photo file; imageView already shows it. */
	protected void resultPhotoPath(ImageView imageView, String photoPath) {
	}

	protected void startAlbum(ImageView imageView) {
		this.imageView = imageView;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	protected void startCamera(ImageView imageView) {
		this.imageView = imageView;
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA) {
			super.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == RESULT_OK && data != null) {
			// The gallery gives the picture's address, the camera a bitmap.
			Uri uri = data.getData();
			Bitmap bitmap = data.getParcelableExtra("data");
			if (uri != null || bitmap != null) {
				try {
					String path = uri != null ? copy(uri) : save(bitmap);
					imageView.setImageBitmap(ImageCompressUtil.decode(path));
					resultPhotoPath(imageView, path);
				} catch (IOException e) {
					Log.e("PictureHandler", "picture not saved", e);
					Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private File newFile() {
		File dir = new File(getCameraAbsolutePath());
		if ((!dir.isDirectory() && !dir.mkdirs()) || !dir.canWrite()) {
			dir = getCacheDir();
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
		InputStream in = getContentResolver().openInputStream(uri);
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
}

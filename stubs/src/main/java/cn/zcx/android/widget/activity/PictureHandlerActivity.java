/*
 * Stand-in for the maker's widget library (cn.zcx.android.widget), which no registry serves: an
 * activity that picks a photo. startAlbum / startCamera let the user choose or take one; it is
 * cropped when getCrop() says so (default yes, when the device offers a crop screen), saved as a
 * JPEG under getCameraAbsolutePath(), shown in the ImageView given and passed to
 * resultPhotoPath(imageView, path). Subclasses overriding onActivityResult call super.
 */
package cn.zcx.android.widget.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

public abstract class PictureHandlerActivity<T extends Application> extends CommonActivity<T> {

	private final PictureHandler pictureHandler = new PictureHandler(new PictureHandler.Host() {
		@Override
		public Context getContext() {
			return PictureHandlerActivity.this;
		}

		@Override
		public void startActivityForResult(Intent intent, int requestCode) {
			PictureHandlerActivity.this.startActivityForResult(intent, requestCode);
		}

		@Override
		public String getCameraAbsolutePath() {
			return PictureHandlerActivity.this.getCameraAbsolutePath();
		}

		@Override
		public boolean getCrop() {
			return PictureHandlerActivity.this.getCrop();
		}

		@Override
		public void resultPhotoPath(ImageView imageView, String photoPath) {
			PictureHandlerActivity.this.resultPhotoPath(imageView, photoPath);
		}
	});

	/** The directory the picked photos are saved in. */
	protected abstract String getCameraAbsolutePath();

	/** Whether a picked photo goes through the crop screen first. */
	protected boolean getCrop() {
		return true;
	}

	/** Receives the saved photo file; imageView already shows it. */
	protected void resultPhotoPath(ImageView imageView, String photoPath) {
	}

	protected void startAlbum(ImageView imageView) {
		pictureHandler.startAlbum(imageView);
	}

	protected void startCamera(ImageView imageView) {
		pictureHandler.startCamera(imageView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!pictureHandler.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

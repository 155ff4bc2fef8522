/*
 * Stand-in for the maker's widget library (cn.zcx.android.widget), which no registry serves: the
 * fragment form of PictureHandlerActivity (startAlbum / startCamera, optional crop, the file saved
 * under getCameraAbsolutePath() and passed to resultPhotoPath). Subclasses overriding
 * onActivityResult call super.
 */
package cn.zcx.android.widget.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

public abstract class PictureHandlerFragment extends Fragment {

	private final PictureHandler pictureHandler = new PictureHandler(new PictureHandler.Host() {
		@Override
		public Context getContext() {
			return getActivity();
		}

		@Override
		public void startActivityForResult(Intent intent, int requestCode) {
			PictureHandlerFragment.this.startActivityForResult(intent, requestCode);
		}

		@Override
		public String getCameraAbsolutePath() {
			return PictureHandlerFragment.this.getCameraAbsolutePath();
		}

		@Override
		public boolean getCrop() {
			return PictureHandlerFragment.this.getCrop();
		}

		@Override
		public void resultPhotoPath(ImageView imageView, String photoPath) {
			PictureHandlerFragment.this.resultPhotoPath(imageView, photoPath);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!pictureHandler.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

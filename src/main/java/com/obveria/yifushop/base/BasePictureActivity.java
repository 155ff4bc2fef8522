/*
 * Adds the same AppManager create/destroy calls and title-bar helpers as BaseActivity, on top of
 * PictureHandlerActivity. Its one override gives the parent the camera directory path: the root of
 * shared external storage. The title helpers need a content view that holds the header ids.
 */
package com.obveria.yifushop.base;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.activity.PictureHandlerActivity;

import com.obveria.yifushop.R;
import com.obveria.yifushop.app.AppManager;
import com.obveria.yifushop.app.ShopApplication;

public class BasePictureActivity extends PictureHandlerActivity<ShopApplication> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Returns the absolute path of the external storage root itself, with no subdirectory
	 * appended.
	 */
	@Override
	protected String getCameraAbsolutePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath().toString();
	}

	/**
	 * Same back-button wiring as BaseActivity: the left header image gets the return drawable, and
	 * a click finishes this activity.
	 */
	protected void bindExit() {
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(R.drawable.head_return_btn);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setHeadName(int id) {
		TextView view = (TextView) findViewById(R.id.window_head_name);
		view.setText(id);
	}

	protected void setHeadName(String name) {
		TextView view = (TextView) findViewById(R.id.window_head_name);
		view.setText(name);
	}

	protected void setHeadBtnClick(int id, View.OnClickListener lis) {
		ImageView view = (ImageView) findViewById(R.id.window_head_right_image_one);
		view.setImageResource(id);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}
}

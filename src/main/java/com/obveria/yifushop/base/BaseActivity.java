/*
 * Base activity that passes each instance to the AppManager object from getAppManager():
 * addActivity right after onCreate, and finishActivity right after onDestroy. The other helpers
 * set up a shared title bar, found by fixed view ids in the subclass layout: the title text, a
 * back button, right-side text or image actions, a left image action, and a background in
 * MainJsonUtil's main color. All helpers except setWindowColor need setContentView to have run
 * with a layout that holds the matching view.
 */
package com.obveria.yifushop.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.activity.CommonActivity;

import com.obveria.yifushop.R;
import com.obveria.yifushop.app.AppManager;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.utils.MainJsonUtil;

public class BaseActivity extends CommonActivity<ShopApplication> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置顶部是标题颜色
	 */
	public void setWindowColor() {
		RelativeLayout head = (RelativeLayout) findViewById(R.id.window_head_layout);
		// Layouts without this header give null here, so the color step is skipped instead of
		// failing.
		if (head != null) {
			head.setBackgroundColor(MainJsonUtil.getMainJson().getMainColor());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	protected void setHeadName(int id) {
		TextView view = (TextView) findViewById(R.id.window_head_name);
		// setText(int) treats id as a string resource, so a number that is not a resource throws
		// Resources.NotFoundException.
		view.setText(id);
	}

	protected void setHeadName(String name) {
		TextView view = (TextView) findViewById(R.id.window_head_name);
		view.setText(name);
	}

	/**
	 * Makes the left header image a back button that finishes this activity. Unlike
	 * setHeadLeftBtnClick, it keeps whatever visibility the layout declares.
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

	protected void setHeadTextClick(int id, View.OnClickListener lis) {
		TextView view = (TextView) findViewById(R.id.window_head_right_textview);
		view.setText(id);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}

	/**
	 * Variant of setHeadTextClick that styles the R.id.right container and puts the listener on
	 * that container. The text view only gets the label and is made visible.
	 */
	protected void setHeadTextClickR(int id, View.OnClickListener li) {
		LinearLayout view = (LinearLayout) findViewById(R.id.right);
		view.setBackgroundResource(R.drawable.head_right_btn);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(li);
		TextView view1 = (TextView) findViewById(R.id.window_head_right_textview);
		view1.setText(id);
		view1.setVisibility(View.VISIBLE);
	}

	protected void setHeadBtnClick(int id, View.OnClickListener lis) {
		ImageView view = (ImageView) findViewById(R.id.window_head_right_image_one);
		view.setImageResource(id);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}

	protected void setHeadLeftBtnClick(int id, View.OnClickListener lis) {
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(id);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}
}

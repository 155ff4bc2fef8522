/*
 * Abstract fragment base with three setup hooks and title-bar helpers that mirror BaseActivity's.
 * A Fragment has no findViewById of its own, so each helper searches the root view passed as v,
 * which must contain the header ids.
 */
package com.obveria.yifushop.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.yifushop.R;

public abstract class BaseFragment extends Fragment {
	/**
	 * Subclasses implement these three hooks. Nothing in this class calls them, so each subclass
	 * decides when they run and in what order.
	 */
	protected abstract void initView(View view);

	protected abstract void initInfo(View view);

	protected abstract void initLis(View view);

	protected void setHeadName(View v, int id) {
		TextView view = (TextView) v.findViewById(R.id.window_head_name);
		view.setText(id);
	}

	protected void setHeadName(View v, String id) {
		TextView view = (TextView) v.findViewById(R.id.window_head_name);
		view.setText(id);
	}

	protected void setHeadBtnClick(View v, int id, View.OnClickListener lis) {
		ImageView view = (ImageView) v.findViewById(R.id.window_head_right_image_one);
		view.setImageResource(id);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}

	protected void setHeadTextClick(View v, int id, View.OnClickListener lis) {
		TextView view = (TextView) v.findViewById(R.id.window_head_right_textview);
		view.setText(id);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}

	protected void setHeadLeftBtnClick(View v, int id, View.OnClickListener lis) {
		ImageView view = (ImageView) v.findViewById(R.id.window_head_left_image);
		view.setImageResource(id);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(lis);
	}

}

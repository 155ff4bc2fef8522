/*
 * Stand-in for the maker's album library (com.android.album), which no registry serves: a
 * full-screen pager over the image URLs in the "dataList" extra, opened at "position", with
 * "n/total" above it. With "canDelete" a 删除 button drops the current image; the remaining URLs
 * go back as the "dataList" result.
 */
package com.android.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagePagerActivity extends Activity {

	private ArrayList<String> dataList;
	private ViewPager viewPager;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		dataList = new ArrayList<String>();
		boolean canDelete = false;
		int position = 0;
		if (extras != null) {
			if (extras.getStringArrayList("dataList") != null) {
				dataList.addAll(extras.getStringArrayList("dataList"));
			}
			canDelete = extras.getBoolean("canDelete", false);
			position = extras.getInt("position", 0);
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		viewPager = new ViewPager(this);
		viewPager.setId(android.R.id.list);
		viewPager.setAdapter(new ImageAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex();
			}
		});
		root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		indexText = new TextView(this);
		indexText.setTextColor(Color.WHITE);
		indexText.setPadding(padding, padding, padding, padding);
		root.addView(indexText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		if (canDelete) {
			TextView deleteBtn = new TextView(this);
			deleteBtn.setText("删除");
			deleteBtn.setTextColor(Color.WHITE);
			deleteBtn.setPadding(padding, padding, padding, padding);
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCurrent();
				}
			});
			root.addView(deleteBtn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		setContentView(root);
		if (position > 0 && position < dataList.size()) {
			viewPager.setCurrentItem(position, false);
		}
		showIndex();
	}

	private void showIndex() {
		indexText.setText(dataList.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + dataList.size());
	}

	private void deleteCurrent() {
		if (dataList.isEmpty()) {
			return;
		}
		dataList.remove(viewPager.getCurrentItem());
		Intent data = new Intent();
		data.putStringArrayListExtra("dataList", dataList);
		setResult(RESULT_OK, data);
		if (dataList.isEmpty()) {
			finish();
			return;
		}
		viewPager.getAdapter().notifyDataSetChanged();
		showIndex();
	}

	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(dataList.get(position), imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}

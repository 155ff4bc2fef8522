/*
 * Stand-in for the maker's album library (com.android.album), which no registry serves: a
 * full-screen pager over the image URLs in the "dataList" extra, opened at "position", with
 * "n/total" above it. (Every caller passes "canDelete" false, so there is no delete button.)
 */
package com.android.album;

import android.app.Activity;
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

import java.util.List;

public class ImagePagerActivity extends Activity {

	private List<String> dataList;
	private ViewPager viewPager;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataList = getIntent().getStringArrayListExtra("dataList");

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		viewPager = new ViewPager(this);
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
		setContentView(root);
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
		showIndex();
	}

	private void showIndex() {
		indexText.setText((viewPager.getCurrentItem() + 1) + "/" + dataList.size());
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
	}
}

/*
 * Stand-in for the banner library (com.youth.banner), which no registry serves: a ViewPager of
 * images with a row of dots. start() builds one ImageView per entry of setImages, fills each
 * through the ImageLoader given, and moves to the next image every two seconds (back to the
 * first after the last) while attached and not touched.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list from setImages until start() turns it into ImageViews and dots. The adapter
 * serves those views and returns POSITION_NONE, so each start() rebuilds every page. The handler
 * task moves one page forward, wrapping by the image count, and only runs when there is more than
 * one image. A touch-down or detach cancels it; lifting the finger or attaching reposts it.
 */
public class Banner extends FrameLayout {

	private static final long DELAY_TIME = 2000;

	private final ViewPager viewPager;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Object> imageUrls = new ArrayList<Object>();
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private ImageLoader imageLoader;

	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			// Jumps from the last page straight back to the first, unlike the library's banner,
			// which loops seamlessly using extra copies of the edge pages.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			handler.postDelayed(task, DELAY_TIME);
		}
	};

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new BannerPagerAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setGravity(Gravity.CENTER);
		int padding = dp(8);
		indicator.setPadding(padding, padding, padding, padding);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	public Banner setImages(List<?> imageUrls) {
		this.imageUrls.clear();
		this.imageUrls.addAll(imageUrls);
		return this;
	}

	public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
		try {
			viewPager.setPageTransformer(true, transformer.newInstance());
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create " + transformer, e);
		}
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner start() {
		imageViews.clear();
		indicator.removeAllViews();
		for (Object url : imageUrls) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(getContext(), url, imageView);
			imageViews.add(imageView);
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.leftMargin = lp.rightMargin = dp(3);
			indicator.addView(dot, lp);
		}
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(0, false);
		updateIndicator(0);
		startAutoPlay();
		return this;
	}

	private void startAutoPlay() {
		handler.removeCallbacks(task);
		if (imageViews.size() > 1) {
			handler.postDelayed(task, DELAY_TIME);
		}
	}

	private void stopAutoPlay() {
		handler.removeCallbacks(task);
	}

	private void updateIndicator(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x88000000);
			indicator.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			stopAutoPlay();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startAutoPlay();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoPlay();
		super.onDetachedFromWindow();
	}

	private class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = imageViews.get(position);
			container.addView(view);
			return view;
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

/*
 * Stand-in for the maker's widget library (com.android.widget), which no registry serves: the bar
 * of drop-down filter menus above a list. setData puts one tab per ExpandView (its title and icon)
 * in a row; tapping a tab opens that menu below the bar (tapping it again closes it). Picks inside
 * a menu are reported to the onSelectListerer with the menu's index in setData.
 */
package com.android.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandTabView extends LinearLayout {

	public interface onSelectListerer {
		void onSonSelect(int view, int fatherPos, int sonPos);

		void onFatherSelect(int view, int fatherPos);

		void onFinish();
	}

	private final LinearLayout tabBar;
	private ExpandView<?>[] views;
	onSelectListerer selectListener;
	private int openIndex = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabBar = new LinearLayout(context);
		tabBar.setBackgroundColor(Color.WHITE);
		addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (44 * getResources().getDisplayMetrics().density)));
	}

	/** Called once, with the menus in tab order. */
	public void setData(ExpandView<?>... views) {
		this.views = views;
		for (int i = 0; i < views.length; i++) {
			ExpandView<?> view = views[i];
			view.tabView = this;
			view.tabIndex = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.DKGRAY);
			tab.setText(view.title);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, view.iconResId, 0);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(openIndex == index ? -1 : index);
				}
			});
			tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			view.setVisibility(GONE);
			addView(view);
		}
	}

	public void setOnSelectLis(onSelectListerer selectListener) {
		this.selectListener = selectListener;
	}

	private void open(int index) {
		openIndex = index;
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(i == index ? VISIBLE : GONE);
			tabBar.getChildAt(i).setSelected(i == index);
		}
	}

	void finish(int view, String title) {
		((TextView) tabBar.getChildAt(view)).setText(title);
		open(-1);
		selectListener.onFinish();
	}
}

/*
 * Stand-in for the tab indicator library (com.indicator.view.indicator), which no registry
 * serves: a row of equally wide tab views. IndicatorViewPager fills it from its adapter, marks the
 * current tab selected and switches pages when a tab is tapped.
 */
package com.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout {

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Stand-in for the pull-to-refresh library com.pullrefresh.ui: the pull-to-refresh layout around a
 * real GridView (getRefreshableView), one column as a plain GridView has.
 */
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context);
	}
}

/*
 * Stand-in for the pull-to-refresh library com.pullrefresh.ui: the pull-to-refresh layout around a
 * real ListView (getRefreshableView). The list itself carries no extra header rows, so its
 * positions are the adapter's.
 */
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}
}

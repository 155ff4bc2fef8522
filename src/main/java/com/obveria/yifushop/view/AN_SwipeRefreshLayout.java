/*
 * Adds nothing to SwipeRefreshLayout; the two-argument constructor lets layouts inflate it from
 * XML.
 */
package com.obveria.yifushop.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局
 */
public class AN_SwipeRefreshLayout extends SwipeRefreshLayout {

	public AN_SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

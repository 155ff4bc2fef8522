/*
 * A ListView that measures tall enough to lay out every row, instead of scrolling within a short
 * height.
 */
package com.obveria.yifushop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的ListView，用在分类和排序的下拉面板中
 */
public class AN_MyListview extends ListView {

	public AN_MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps 30 bits for the size, and Integer.MAX_VALUE >> 2 fits in them;
		// AT_MOST with that size lets the list take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

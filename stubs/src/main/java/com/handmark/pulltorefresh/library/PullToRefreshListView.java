/*
 * Stand-in for the handmark pull-to-refresh library: the pull-to-refresh layout around a real
 * ListView. As in the library, the refresh indicator sits in the list's one header row (so data
 * rows start at position 1) and the load indicator in its one footer row.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView headerIndicator;
	private TextView footerIndicator;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		headerIndicator = newIndicator(context);
		FrameLayout header = new FrameLayout(context);
		header.addView(headerIndicator);
		listView.addHeaderView(header, null, false);
		footerIndicator = newIndicator(context);
		FrameLayout footer = new FrameLayout(context);
		footer.addView(footerIndicator);
		listView.addFooterView(footer, null, false);
		return listView;
	}

	private static TextView newIndicator(Context context) {
		TextView indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setTextColor(Color.DKGRAY);
		indicator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
		indicator.setVisibility(GONE);
		return indicator;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		AbsListView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getLastVisiblePosition() >= list.getCount() - 1;
	}

	@Override
	protected void showIndicator(boolean start, int height, String text) {
		TextView indicator = start ? headerIndicator : footerIndicator;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
		lp.height = height;
		indicator.setLayoutParams(lp);
		indicator.setText(text);
		indicator.setVisibility(height > 0 ? VISIBLE : GONE);
		if (!start && height > 0) {
			getRefreshableView().setSelection(getRefreshableView().getCount() - 1);
		}
	}
}

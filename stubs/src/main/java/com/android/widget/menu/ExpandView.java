/*
 * Stand-in for the maker's widget library (com.android.widget), which no registry serves: one
 * drop-down filter menu of an ExpandTabView. Its entries are listed on the left; tapping one
 * reports onFatherSelect and, when the entry has sub-entries, lists them on the right, where a tap
 * reports onSonSelect. A tap on an entry without sub-entries, or on a sub-entry, closes the menu,
 * puts that title on the tab and reports onFinish.
 */
package com.android.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandView<T extends ExpandViewEntity> extends LinearLayout {

	private static final int MAX_ROWS = 6;

	final String title;
	final int iconResId;
	ExpandTabView tabView;
	int tabIndex;

	private List<T> data = new ArrayList<T>();
	private int fatherPos = -1;
	private final int rowHeight;
	private final ListView fatherList;
	private final ListView sonList;
	private final BaseAdapter fatherAdapter;
	private final BaseAdapter sonAdapter;

	public ExpandView(Context context, String title, int iconResId) {
		super(context);
		this.title = title;
		this.iconResId = iconResId;
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		rowHeight = (int) (44 * getResources().getDisplayMetrics().density);

		fatherAdapter = new RowAdapter() {
			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			String getTitle(int position) {
				return data.get(position).getFatherTitle();
			}

			@Override
			boolean isChecked(int position) {
				return position == fatherPos;
			}
		};
		sonAdapter = new RowAdapter() {
			@Override
			public int getCount() {
				return fatherPos >= 0 && fatherPos < data.size() ? data.get(fatherPos).getSonCount() : 0;
			}

			@Override
			String getTitle(int position) {
				return data.get(fatherPos).getSonTitle(position);
			}

			@Override
			boolean isChecked(int position) {
				return false;
			}
		};
		fatherList = newList(context, fatherAdapter);
		fatherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onFatherClick(position);
			}
		});
		sonList = newList(context, sonAdapter);
		sonList.setBackgroundColor(0xFFF2F2F2);
		sonList.setVisibility(GONE);
		sonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tabView.selectListener.onSonSelect(tabIndex, fatherPos, position);
				tabView.finish(tabIndex, data.get(fatherPos).getSonTitle(position));
			}
		});
		addView(fatherList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(sonList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		fitHeight();
	}

	/** Keeps the list given (callers change it in place and call this again) and shows it. */
	public void setData(List<T> data) {
		this.data = data;
		fatherPos = -1;
		sonList.setVisibility(GONE);
		fatherAdapter.notifyDataSetChanged();
		sonAdapter.notifyDataSetChanged();
		fitHeight();
	}

	private void onFatherClick(int position) {
		fatherPos = position;
		fatherAdapter.notifyDataSetChanged();
		T entity = data.get(position);
		tabView.selectListener.onFatherSelect(tabIndex, position);
		if (entity.getSonCount() > 0) {
			sonAdapter.notifyDataSetChanged();
			sonList.setVisibility(VISIBLE);
			fitHeight();
		} else {
			tabView.finish(tabIndex, entity.getFatherTitle());
		}
	}

	private void fitHeight() {
		int rows = Math.max(fatherAdapter.getCount(), sonList.getVisibility() == VISIBLE ? sonAdapter.getCount() : 0);
		int height = Math.min(Math.max(rows, 1), MAX_ROWS) * rowHeight;
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			lp.height = height;
			setLayoutParams(lp);
		} else {
			setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		}
	}

	private ListView newList(Context context, BaseAdapter adapter) {
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		// Inside another scrolling list (a list header), the menu keeps its own vertical drags.
		list.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		return list;
	}

	private abstract class RowAdapter extends BaseAdapter {
		abstract String getTitle(int position);

		abstract boolean isChecked(int position);

		@Override
		public Object getItem(int position) {
			return getTitle(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = (TextView) convertView;
			if (row == null) {
				row = new TextView(parent.getContext());
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(rowHeight / 3, 0, rowHeight / 3, 0);
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
			}
			row.setText(getTitle(position));
			row.setTextColor(isChecked(position) ? 0xFFE8380D : Color.DKGRAY);
			row.setBackgroundColor(isChecked(position) ? 0xFFF2F2F2 : Color.TRANSPARENT);
			return row;
		}
	}
}

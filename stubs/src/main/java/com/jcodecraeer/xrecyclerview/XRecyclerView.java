/*
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), which no registry
 * serves: a RecyclerView whose adapter is wrapped as [refresh header row][added header views]
 * [the adapter's items][load-more footer row]. Dragging down at the top past the header height,
 * or refresh(), calls LoadingListener.onRefresh (only once a listener is set); coming to rest at
 * the end calls onLoadMore. refreshComplete() closes both indicators.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int TYPE_REFRESH_HEADER = 10000;
	private static final int TYPE_FOOTER = 10001;
	private static final int TYPE_HEADER_BASE = 10002;
	private static final float DRAG_RATE = 3;

	private final List<View> headerViews = new ArrayList<View>();
	private LinearLayout refreshHeader;
	private ImageView arrowView;
	private TextView refreshText;
	private TextView footerView;
	private int headerHeight;

	private LoadingListener loadingListener;
	private WrapAdapter wrapAdapter;
	private boolean refreshing = false;
	private boolean loadingData = false;
	private float lastY = -1;
	private float pulledHeight = 0;

	private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			wrapAdapter.notifyDataSetChanged();
		}
	};

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);

		refreshHeader = new LinearLayout(context);
		refreshHeader.setGravity(Gravity.CENTER);
		arrowView = new ImageView(context);
		refreshHeader.addView(arrowView);
		refreshText = new TextView(context);
		refreshText.setTextColor(Color.DKGRAY);
		refreshText.setText("下拉刷新");
		refreshHeader.addView(refreshText);
		refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextColor(Color.DKGRAY);
		footerView.setText("正在加载...");
		footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** The library's progress animation styles; this stand-in shows plain text. */
	public void setRefreshProgressStyle(int style) {
	}

	public void setLoadingMoreProgressStyle(int style) {
	}

	public void setArrowImageView(int resId) {
		arrowView.setImageResource(resId);
	}

	public void addHeaderView(View view) {
		headerViews.add(view);
		if (wrapAdapter != null) {
			wrapAdapter.notifyDataSetChanged();
		}
	}

	public void setLoadingListener(LoadingListener listener) {
		loadingListener = listener;
	}

	/** Shows the refreshing header and calls onRefresh, when a listener is set. */
	public void refresh() {
		if (loadingListener != null) {
			refreshing = true;
			refreshText.setText("正在刷新...");
			setRowHeight(refreshHeader, headerHeight);
			loadingListener.onRefresh();
		}
	}

	public void refreshComplete() {
		refreshing = false;
		refreshText.setText("下拉刷新");
		setRowHeight(refreshHeader, 0);
		loadingData = false;
		setRowHeight(footerView, 0);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		wrapAdapter = new WrapAdapter(adapter);
		super.setAdapter(wrapAdapter);
		adapter.registerAdapterDataObserver(dataObserver);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || refreshing) {
			return;
		}
		// The app lays the list out with a LinearLayoutManager.
		int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		// The footer row is last; reaching the last item before it is enough.
		if (lastVisible != NO_POSITION && lastVisible >= wrapAdapter.getItemCount() - 2) {
			loadingData = true;
			setRowHeight(footerView, headerHeight);
			loadingListener.onLoadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = e.getRawY();
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (lastY == -1) {
			lastY = e.getRawY();
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - lastY;
			lastY = e.getRawY();
			if (!refreshing && loadingListener != null && !canScrollVertically(-1)) {
				if (deltaY > 0 || pulledHeight > 0) {
					pulledHeight = Math.max(0, pulledHeight + deltaY / DRAG_RATE);
					refreshText.setText(pulledHeight >= headerHeight ? "释放立即刷新" : "下拉刷新");
					setRowHeight(refreshHeader, (int) pulledHeight);
					if (pulledHeight > 0) {
						return true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && loadingListener != null) {
				if (pulledHeight >= headerHeight) {
					refresh();
				} else {
					setRowHeight(refreshHeader, 0);
				}
			}
			pulledHeight = 0;
			break;
		default:
			break;
		}
		return super.onTouchEvent(e);
	}

	private static void setRowHeight(View row, int height) {
		ViewGroup.LayoutParams lp = row.getLayoutParams();
		lp.height = height;
		row.setLayoutParams(lp);
	}

	private static class SimpleViewHolder extends ViewHolder {
		SimpleViewHolder(View itemView) {
			super(itemView);
			setIsRecyclable(false);
		}
	}

	private class WrapAdapter extends Adapter<ViewHolder> {
		private final Adapter adapter;

		WrapAdapter(Adapter adapter) {
			this.adapter = adapter;
		}

		private int dataStart() {
			return 1 + headerViews.size();
		}

		@Override
		public int getItemCount() {
			return dataStart() + adapter.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_REFRESH_HEADER;
			}
			if (position < dataStart()) {
				return TYPE_HEADER_BASE + position - 1;
			}
			if (position == getItemCount() - 1) {
				return TYPE_FOOTER;
			}
			return adapter.getItemViewType(position - dataStart());
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_REFRESH_HEADER) {
				return new SimpleViewHolder(detach(refreshHeader));
			}
			if (viewType == TYPE_FOOTER) {
				return new SimpleViewHolder(detach(footerView));
			}
			if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
				return new SimpleViewHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
			}
			return adapter.onCreateViewHolder(parent, viewType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (position >= dataStart() && position < getItemCount() - 1) {
				adapter.onBindViewHolder(holder, position - dataStart());
			}
		}

		private View detach(View view) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			return view;
		}
	}
}

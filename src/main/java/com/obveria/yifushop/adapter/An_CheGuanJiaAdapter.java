/*
 * Shows a RecyclerView list of TwoBean category names in which one row at a time is highlighted.
 * isClicks holds a selected flag per position, and onBindViewHolder reads it to pick each row's
 * text colour. A row click clears every flag, sets the clicked one, redraws the list and then
 * passes the row's bean to the registered OnItemClickListener. Set the listener before rows are
 * bound, because the highlighting click handler is attached during binding only when a listener
 * exists.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.CheBean.TwoBean;

import java.util.ArrayList;
import java.util.List;

public class An_CheGuanJiaAdapter extends RecyclerView.Adapter<An_CheGuanJiaAdapter.ViewHolder> implements
		View.OnClickListener {

	private LayoutInflater mInflater;
	private List<TwoBean> mDatas;
	private OnItemClickListener mOnItemClickListener = null;
	/**
	 * Selection flags indexed by adapter position; after any bound-row click exactly one of them
	 * is true.
	 */
	private List<Boolean> isClicks;

	public An_CheGuanJiaAdapter(Context context, List<TwoBean> mDatas) {
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;

		// Seeds the flags so position 0 starts highlighted and the following positions start
		// plain; an empty data list leaves no flags and no rows.
		isClicks = new ArrayList<Boolean>();
		for (int i = 0; i < mDatas.size(); i++) {
			if (i == 0) {
				isClicks.add(true);
			}
			isClicks.add(false);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		View view = mInflater.inflate(R.layout.activity_recycler_item,
				viewGroup, false);
		// Fallback handler that reads the bean from the view tag; binding replaces it whenever a
		// listener is registered, so it only acts for rows bound before one was set.
		view.setOnClickListener(this);
		return new ViewHolder(view);
	}

	
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		viewHolder.mTxt.setText(mDatas.get(position).getCate_name());
		viewHolder.itemView.setTag(mDatas.get(position));
		// Both branches set a colour, so a recycled view never keeps an earlier row's highlight.
		if (isClicks.get(position)) {
			viewHolder.mTxt.setTextColor(Color.parseColor("#E70014"));
		} else {
			viewHolder.mTxt.setTextColor(Color.parseColor("#000000"));
		}

		if (mOnItemClickListener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every flag is cleared before the clicked one is set, which keeps a single
					// highlighted row; notifyDataSetChanged then rebinds all rows so the old
					// highlight turns black before the callback runs.
					for (int i = 0; i < isClicks.size(); i++) {
						isClicks.set(i, false);
					}
					isClicks.set(position, true);
					An_CheGuanJiaAdapter.this.notifyDataSetChanged();
					mOnItemClickListener.onItemClick(viewHolder.itemView,
							mDatas.get(position));
				}
			});
		}

	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mDatas != null ? mDatas.size() : 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTxt;

		public ViewHolder(View itemtview) {
			super(itemtview);
			mTxt = (TextView) itemtview
					.findViewById(R.id.id_index_gallery_item_text);
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, (TwoBean) v.getTag());
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, TwoBean bean);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

}

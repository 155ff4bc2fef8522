/*
 * Supplies the cells of a feed post's picture grid: each FeedEntity.img element becomes one
 * item_feed_grive cell whose ImageView is loaded from its img_url. Cells are recycled but carry no
 * holder, so the ImageView is looked up on every bind.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.FeedEntity;

import java.util.List;

/**
 * 动态图片九宫格的适配器
 */
public class FeedGriveAdapter extends BaseAdapter {

	private Context context;
	private List<FeedEntity.img> list;

	public FeedGriveAdapter(Context context, List<FeedEntity.img> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list must be non-null before the grid asks for its
		// count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_grive, parent, false);
		}
		// Without a holder, the lookup runs for new and recycled cells alike.
		img = (ImageView) convertView.findViewById(R.id.feed_grive_img);
		// No display options are passed, so ImageLoader's configured defaults apply.
		ImageLoader.getInstance().displayImage(list.get(position).getImg_url(), img);
		return convertView;
	}
}

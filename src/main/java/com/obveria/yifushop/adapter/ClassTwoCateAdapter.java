/*
 * Shows category cells, each with a name and an image loaded by ImageLoader. ArrayAdapter holds
 * the CateEntity list; getView binds a recycled ViewHolder and sets a click listener that opens
 * ProductListActivity with cate_type "2", the category name as title and its cat_id.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.ProductListActivity;
import com.obveria.yifushop.entity.ClassTwoCate;

import java.util.List;

/**
 * 商品分类，三级分类的显示. A tapped cell opens the product list of that category.
 */
public class ClassTwoCateAdapter extends ArrayAdapter<ClassTwoCate.CateEntity> {
	/** 上级分类id */
	private String id;

	public ClassTwoCateAdapter(Context context, List<ClassTwoCate.CateEntity> objects, String id) {
		// Resource 0 is passed because getView inflates item_class_two_cate itself.
		super(context, 0, objects);
		this.id = id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, so no parent layout params are applied to the cell.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_class_two_cate, null);
			holder.cat_img = (ImageView) convertView.findViewById(R.id.item_class_two_img);
			holder.cat_name = (TextView) convertView.findViewById(R.id.item_class_two_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener captures the item for this position.
		final ClassTwoCate.CateEntity item = getItem(position);
		holder.cat_name.setText(item.getCat_name());
		ImageLoader.getInstance().displayImage(item.getCat_img(), holder.cat_img);
		// A new listener replaces the old one on every bind, so a recycled cell opens the category
		// it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ProductListActivity.class);
				intent.putExtra("cate_type", "2");
				intent.putExtra("cate_title", item.getCat_name());
				intent.putExtra("cate_id", item.getCat_id());
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private ImageView cat_img;
		private TextView cat_name;
	}
}

/*
 * Lists second-level product categories, each row showing the category name above a GridView of
 * its child categories. On every call, getView binds a new ClassTwoCateAdapter to the row's grid.
 * It passes that adapter the item's son list and the id given to the constructor.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.ClassTwoCate;

import java.util.List;

/**
 * 商品分类，二级分类的显示
 */
public class ClassTwoCateListAdapter extends ArrayAdapter<ClassTwoCate> {
	/** 之前选中的位置 */
	private int selectPos = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_classfy_right_list, null);

			holder.gridView = (GridView) convertView.findViewById(R.id.gridView1);
			holder.two_class_name = (TextView) convertView.findViewById(R.id.two_class_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is reset on each bind, so a reused row always shows its title.
		holder.two_class_name.setVisibility(View.VISIBLE);
		holder.two_class_name.setText(getItem(position).getCat_name());

		// 填充grideview里面的数据 （子视图）
		classTwoCateAdapter = new ClassTwoCateAdapter(context, getItem(position).getSon(), id);
		// A new grid adapter is built on every bind, so a recycled row never keeps the previous
		// category's children; the field only holds the last one built.
		holder.gridView.setAdapter(classTwoCateAdapter);

		return convertView;
	}

	private Context context;
	private ClassTwoCateAdapter classTwoCateAdapter;
	private String id;

	public ClassTwoCateListAdapter(Context context, List<ClassTwoCate> objects,String id) {
		// Resource 0 is passed because getView inflates its own layout instead of using
		// ArrayAdapter's default row.
		super(context, 0, objects);
		this.context = context;
		this.id=id;
	}
	private class ViewHolder {

		private GridView gridView;
		private TextView two_class_name;
	}

}

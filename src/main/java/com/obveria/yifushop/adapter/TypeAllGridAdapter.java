/*
 * Builds the all-categories grid, with one item_type_all_grid cell per TypeAllBean.DetailBean
 * showing its title above its picture. Each cell's views are cached in a TypeAllViewHolder on the
 * view's tag. Pictures load through the shared ImageLoader using its default display options,
 * because no options are passed.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.TypeAllBean;

import java.util.List;

/**
 * 全部分类的adapter: icon above title, one cell per navigation entry
 */
public class TypeAllGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<TypeAllBean.DetailBean> mList;

    public TypeAllGridAdapter(Context context, List<TypeAllBean.DetailBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so the grid shows nothing until entries are
        // set.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is missing or empty, rather than throwing.
        return mList != null && mList.size() > 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeAllViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_type_all_grid, parent, false);
            viewHolder = new TypeAllViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TypeAllViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(mList.get(position).getTitle());
        // With no display options passed, the loader uses the defaults it was initialised with.
        ImageLoader.getInstance().displayImage(mList.get(position).getPic(), viewHolder.pic);
        return convertView;
    }

    class TypeAllViewHolder {
        TextView title;
        ImageView pic;

        public TypeAllViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_type_all_tv);
            pic = (ImageView) view.findViewById(R.id.item_type_all_iv);
        }
    }
}

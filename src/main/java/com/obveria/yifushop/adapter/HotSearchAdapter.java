/*
 * Shows hot search terms in an AdapterView with one text cell per HotSearchEntity, filled with
 * that entity's name. The adapter keeps a reference to the caller's list rather than a copy, so
 * changes the caller makes to that list appear after notifyDataSetChanged.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.HotSearchEntity;

import java.util.List;

/**
 * 热门搜索 cells, one term each.
 */
public class HotSearchAdapter extends BaseAdapter {
    private Context context;
    private List<HotSearchEntity> list;

    public HotSearchAdapter(Context context, List<HotSearchEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        // A recycled cell is reused as it is, and only its text is replaced. That means the root
        // of item_hot_search must itself be a TextView for the cast below to work.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_search, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}

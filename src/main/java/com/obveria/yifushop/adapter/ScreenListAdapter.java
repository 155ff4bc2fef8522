/*
 * Shows filter categories: each row puts a GcatespecEntity's spec name and its gacte_m text into
 * two TextViews. A holder kept in the row's tag means lookups happen only on first inflate.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.GcatespecEntity;

import java.util.List;

/**
 *  筛选的适配器
 */
public class ScreenListAdapter extends ArrayAdapter<GcatespecEntity> {
    private Context context;

    public ScreenListAdapter(Context context, List<GcatespecEntity> objects) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_screen_list_item, null);
            holder.gcate_spec_name = (TextView) convertView.findViewById(R.id.gcate_spec_name);
            holder.gcate_spec_son_name = (TextView) convertView.findViewById(R.id.gcate_spec_son_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Expects a non-null item at every position; a null element throws when its getters are
        // called.
        holder.gcate_spec_name.setText(getItem(position).getGcate_spec_name());
        holder.gcate_spec_son_name.setText(getItem(position).getGacte_m());
        return convertView;
    }
    private class ViewHolder{
        private TextView gcate_spec_name,gcate_spec_son_name;
    }
}

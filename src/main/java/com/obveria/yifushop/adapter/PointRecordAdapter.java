/*
 * Shows the point history. ArrayAdapter keeps the PointEntity list, and each item_point_record row
 * gets the record's content, its add time and its change in points. The child views are cached in
 * a ViewHolder on the row's tag, so recycled rows skip the view lookups.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.PointEntity;

import java.util.List;

/**
 * 积分记录: what the points were for, when, and the change.
 */
public class PointRecordAdapter extends ArrayAdapter<PointEntity> {

    public PointRecordAdapter(Context context, List<PointEntity> list) {
        // Resource id 0 is passed because getView inflates item_point_record itself and never uses
        // ArrayAdapter's default view.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_point_record, null);
            holder.point_record_content = (TextView) convertView.findViewById(R.id.point_record_content);
            holder.point_record_time = (TextView) convertView.findViewById(R.id.point_record_time);
            holder.point_record_integral = (TextView) convertView.findViewById(R.id.point_record_integral);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PointEntity entity = getItem(position);
        holder.point_record_content.setText(entity.getContent());
        holder.point_record_time.setText(entity.getAdd_time());
        // The integral value is appended unchanged before the 积分 suffix, so 20 shows as "20积分".
        // Any plus or minus sign has to come from the data itself.
        holder.point_record_integral.setText(entity.getIntegral() + "积分");
        return convertView;
    }

    private class ViewHolder {
        private TextView point_record_content, point_record_time, point_record_integral;
    }
}

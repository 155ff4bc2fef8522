/*
 * ArrayAdapter that draws each AgreeEntity as a row showing its description, add time and
 * is_return value. ArrayAdapter keeps the list and supplies getCount and getItem, so this class
 * only builds and fills rows. The resource id passed to super is 0 because getView inflates
 * item_agree_list itself and never uses the default layout.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.AgreeEntity;

import java.util.List;

public class AgreeAdapter extends ArrayAdapter<AgreeEntity> {

    public AgreeAdapter(Context context, List<AgreeEntity> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null root, the layout params on item_agree_list's root element are not
            // applied, and the ListView supplies its own.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_agree_list, null);
            viewHolder.item_agree_info_textview = (TextView) convertView.findViewById(R.id.item_agree_info_textview);
            viewHolder.item_agree_time_textview = (TextView) convertView.findViewById(R.id.item_agree_time_textview);
            viewHolder.item_agree_type_textview = (TextView) convertView.findViewById(R.id.item_agree_type_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem reads from the list that ArrayAdapter holds, so calls such as add or clear on
        // the adapter show up here.
        final AgreeEntity agreeEntity = getItem(position);
        viewHolder.item_agree_info_textview.setText(agreeEntity.getFeed_desc());
        viewHolder.item_agree_time_textview.setText(agreeEntity.getAdd_time());
        // is_return is set as raw text, with no mapping to a label.
        viewHolder.item_agree_type_textview.setText(agreeEntity.getIs_return());
        return convertView;
    }

    private class ViewHolder {
        public TextView item_agree_info_textview;
        public TextView item_agree_time_textview;
        public TextView item_agree_type_textview;

    }
}

package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of the outer pull-to-refresh list on screens whose goods sit in a grid in the list
 * header. It has no rows of its own, so nothing shows below the header.
 */
public class IndexGridAdapter extends BaseAdapter {

    public IndexGridAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}

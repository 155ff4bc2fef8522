/*
 * Shows a list of strings, one adapter_fenlei row each with the text in tv_ktv. Rows are recycled
 * through a MyPaiXuHolder kept in the view tag, and getText is the hook subclasses override to
 * show other element types with the same row layout.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;

import java.util.List;

//娱乐排序适配器
public class AN_PaiXuAdapter extends BaseAdapter {
    private Context context;
    /**
     * Typed List<?> so subclasses can pass lists of any element type; the base getText casts each
     * element to String, so a non-String list needs getText overridden or it throws
     * ClassCastException.
     */
    private List<?> list;

    public AN_PaiXuAdapter(Context context, List<?> list) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyPaiXuHolder holder;
        if (view == null) {
            holder = new MyPaiXuHolder();
            view = View.inflate(context, R.layout.adapter_fenlei, null);
            holder.ktv = (TextView) view.findViewById(R.id.tv_ktv);
            view.setTag(holder);
        } else {
            holder = (MyPaiXuHolder) view.getTag();
        }
        holder.ktv.setText(getText(position));
        return view;
    }

    /**
     * Package-private, so only adapters in this package can override it.
     */
    String getText(int position) {
        return (String) list.get(position);
    }

    class MyPaiXuHolder {
        TextView ktv;
    }
}

/*
 * Category list adapter that marks one row, at selectedPosition, with a light gray background and
 * gives every other row a white one; the text is black in both cases. setSelectedPosition only
 * stores the index, so the caller must call notifyDataSetChanged for the change to appear. The
 * list passed to the constructor is used directly and must not be null.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.YuLeFenLeiBean;

import java.util.List;

//娱乐分类适配器
public class AN_YuLeFenLeiAdapter extends BaseAdapter {
    private Context context;
    private List<YuLeFenLeiBean> list;
    /**
     * Starts at 0, so the first row is highlighted at first. An index outside the list's range
     * highlights no row.
     */
    private int selectedPosition = 0;

    public AN_YuLeFenLeiAdapter(Context context, List<YuLeFenLeiBean> list) {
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
        MyFenLeiHolder myFenLeiHolder;
        if (view == null) {
            myFenLeiHolder = new MyFenLeiHolder();
            view = View.inflate(context, R.layout.adapter_fenlei, null);
            myFenLeiHolder.ktv = (TextView) view.findViewById(R.id.tv_ktv);
            myFenLeiHolder.ktv_yanse = (LinearLayout) view.findViewById(R.id.ll_yanse);
            view.setTag(myFenLeiHolder);
        } else {
            myFenLeiHolder = (MyFenLeiHolder) view.getTag();
        }
        // Both branches set the background, so a recycled row that was highlighted before turns
        // white again.
        if (selectedPosition == position) {
            myFenLeiHolder.ktv.setTextColor(Color.BLACK);
            myFenLeiHolder.ktv_yanse.setBackgroundColor (Color.LTGRAY);
        } else {
            myFenLeiHolder.ktv.setTextColor(Color.BLACK);
            myFenLeiHolder.ktv_yanse.setBackgroundColor (Color.WHITE);
        }
        // getCategory_name supplies the row label for every row, highlighted or not.
        myFenLeiHolder.ktv.setText(list.get(position).getCategory_name());
        return view;
    }

    class MyFenLeiHolder {
        TextView ktv;
        LinearLayout ktv_yanse;
    }

    /**
     * Only the field changes here, and rows are redrawn on the next getView calls.
     */
    public void setSelectedPosition (int position) {
        selectedPosition = position;
    }
}

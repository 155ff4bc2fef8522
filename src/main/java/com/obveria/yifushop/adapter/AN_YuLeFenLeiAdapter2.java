package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.YuLeFenLeiBean;

import java.util.List;

//娱乐二级分类适配器
public class AN_YuLeFenLeiAdapter2 extends BaseAdapter {
    private Context context;
    private List<YuLeFenLeiBean.SonBean> list;

    public AN_YuLeFenLeiAdapter2(Context context, List<YuLeFenLeiBean.SonBean> list) {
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
        MyFenLeiHolder holder;
        if (view == null) {
            holder = new MyFenLeiHolder();
            view = View.inflate(context, R.layout.adapter_fenlei, null);
            holder.ktv = (TextView) view.findViewById(R.id.tv_ktv);
            view.setTag(holder);
        } else {
            holder = (MyFenLeiHolder) view.getTag();
        }
        holder.ktv.setText(list.get(position).getCate_name());
        return view;
    }

    class MyFenLeiHolder {
        TextView ktv;
    }
}

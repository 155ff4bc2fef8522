/*
 * ListView adapter that draws YuLeBean rows with the same adapter_yule layout and fields as
 * AN_YuLeAdapter. The list starts as null and is set through setList. That method calls
 * notifyDataSetChanged, so the view redraws at once. getCount reads list.size() directly, so
 * setList must run before the adapter is attached to a ListView.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.YuLeBean;

import java.util.List;

public class AN_YuLeListAdapter extends BaseAdapter {
    private List<YuLeBean> list;
    private Context context;

    public AN_YuLeListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<YuLeBean> list) {
        this.list = list;
        // Notifying here means a caller can swap in a new list without a separate refresh call.
        notifyDataSetChanged();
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
        // The position stands in for the id, so ids shift whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyHolder holder;
        // Views are looked up only when a fresh row is inflated and are cached in the holder
        // through the tag; recycled rows skip the findViewById calls.
        if (view == null) {
            holder = new MyHolder();
            view = View.inflate(context, R.layout.adapter_yule, null);
            holder.dianpu_imageview = (ImageView) view.findViewById(R.id.iv_ktv_imagview);
            holder.ktv_name = (TextView) view.findViewById(R.id.tv_ktv_name);
            holder.ktv_dizhi = (TextView) view.findViewById(R.id.tv_ktv_dizhi);
            holder.ktv_jiage = (TextView) view.findViewById(R.id.tv_ktv_jinqian);
            holder.ktv_juli = (TextView) view.findViewById(R.id.tv_ktv_juli);
            holder.ktv_star = (RatingBar) view.findViewById(R.id.iv_ktv_dengji);
            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }
        String url = list.get(position).getSeller_img();
        // An empty URL falls back to the launcher icon, so a reused row does not keep another
        // shop's image.
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, holder.dianpu_imageview);
        } else {
            holder.dianpu_imageview.setImageResource(R.drawable.ic_launcher);
        }


        holder.ktv_name.setText(list.get(position).getSeller_name());//dianming
        holder.ktv_dizhi.setText(list.get(position).getSeller_address());//dizhi
        holder.ktv_star.setRating(list.get(position).getLevel());//dengji
        // Builds the label from the sign, the cost and "起"; for example a cost of 120 gives
        // "¥120起".
        holder.ktv_jiage.setText("¥" + list.get(position).getCost_price() + "起");//jiage
        holder.ktv_juli.setText(list.get(position).getLong_me());//juli
        return view;
    }

    /**
     * Holds the six row views between getView calls, so recycled rows need no lookups.
     */
    class MyHolder {
        ImageView dianpu_imageview;//店铺图片
        TextView ktv_name;//店名
        TextView ktv_dizhi;//地址
        TextView ktv_jiage;//价格
        TextView ktv_juli;//距离
        RatingBar ktv_star;//等级

    }
}

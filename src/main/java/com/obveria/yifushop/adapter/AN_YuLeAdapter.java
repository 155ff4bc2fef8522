/*
 * RecyclerView adapter for YuLeBean rows showing the shop image, name, address, rating, starting
 * price and distance. It keeps the list passed to the constructor by reference. Each ViewHolder
 * finds its views once in its constructor, and onBindViewHolder only sets their values.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.YuLeBean;

import java.util.List;

public class AN_YuLeAdapter extends RecyclerView.Adapter<AN_YuLeAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<YuLeBean> list;

    public AN_YuLeAdapter(Context context, List<YuLeBean> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_yule, parent, false);

        // The holder itself looks up the child views, so nothing more is needed here.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //tupian
        ImageLoader.getInstance().displayImage(list.get(position).getSeller_img(),
                holder.dianpu_imageview);

        holder.ktv_name.setText(list.get(position).getSeller_name());//dianming
        holder.ktv_dizhi.setText(list.get(position).getSeller_address());//dizhi
        holder.ktv_star.setRating(list.get(position).getLevel());//dengji
        // Builds the price label from the currency sign, the cost and "起"; for example a cost of
        // 88 gives "￥88起".
        holder.ktv_jiage.setText("￥" + list.get(position).getCost_price() + "起");//jiage
        holder.ktv_juli.setText(list.get(position).getLong_me());//juli
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView dianpu_imageview;//店铺图片
        TextView ktv_name;//店名
        TextView ktv_dizhi;//地址
        TextView ktv_jiage;//价格
        TextView ktv_juli;//距离
        RatingBar ktv_star;//等级

        /**
         * The view ids match those used by AN_YuLeListAdapter's holder, because both adapters
         * inflate adapter_yule.
         */
        public ViewHolder(View view) {
            super(view);
            dianpu_imageview = (ImageView) view.findViewById(R.id.iv_ktv_imagview);
            ktv_name = (TextView) view.findViewById(R.id.tv_ktv_name);
            ktv_dizhi = (TextView) view.findViewById(R.id.tv_ktv_dizhi);
            ktv_jiage = (TextView) view.findViewById(R.id.tv_ktv_jinqian);
            ktv_juli = (TextView) view.findViewById(R.id.tv_ktv_juli);
            ktv_star = (RatingBar) view.findViewById(R.id.iv_ktv_dengji);
        }
    }
}

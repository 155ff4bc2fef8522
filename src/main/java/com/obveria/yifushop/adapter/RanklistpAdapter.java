/*
 * Fills the ranking list, with one item_rank_list row per RankListEntity showing the goods image,
 * name, price and sold count. Each row's child views are looked up once and kept in a ViewHolder
 * on the row's tag. Binding then only sets text and starts an image load through the shared
 * ImageLoader.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.RankListEntity;

import java.util.List;

/**
 * 排行榜 rows: image, name, price and sold count.
 */
public class RanklistpAdapter extends BaseAdapter {
    private Context context;
    private List<RankListEntity> list;

    public RanklistpAdapter(Context context, List<RankListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is returned without a check.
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false keeps the row's XML layout params
            // while leaving the ListView to attach it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rank_list, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_rank_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_rank_name);
            holder.price = (TextView) convertView.findViewById(R.id.item_rank_price);
            holder.sale = (TextView) convertView.findViewById(R.id.item_rank_sale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RankListEntity entity = list.get(position);
        // The image load is requested on every bind, so a recycled ImageView is switched to the
        // current product's image.
        ImageLoader.getInstance().displayImage(entity.getGoods_img(), holder.img, ImageLoaderUtil.getPoints());
        holder.name.setText(entity.getGoods_name());
        holder.price.setText("￥" + entity.getPrice());
        // The sold count follows the 已售 label directly, so a sale of 35 shows as "已售35". The price
        // gets a ￥ prefix in the same way.
        holder.sale.setText("已售" + entity.getSale());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
        TextView sale;
    }
}

package com.obveria.yifushop.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.ShopGoodsEntity;

import java.util.List;

/**
 * 店铺商品 grid cells: image, name, price, struck-through cost price and sold count.
 */
public class MerchanGroupAdapter extends BaseAdapter {
    private Activity activity;
    private List<ShopGoodsEntity> list;

    public MerchanGroupAdapter(Activity activity, List<ShopGoodsEntity> list) {
        this.activity = activity;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_group_grid, parent, false);
            holder = new ViewHolder();
            holder.item_product_name = (TextView) convertView.findViewById(R.id.item_product_name);
            holder.item_product_many = (TextView) convertView.findViewById(R.id.item_product_many);
            holder.item_product_shop_name = (TextView) convertView.findViewById(R.id.item_product_shop_name);
            holder.item_product_img = (ImageView) convertView.findViewById(R.id.item_product_img);
            holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);
            holder.cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopGoodsEntity entity = list.get(position);
        ImageLoader.getInstance().displayImage(entity.getGoods_img(), holder.item_product_img, ImageLoaderUtil.getPoints());
        holder.item_product_name.setText(entity.getGoods_name());
        holder.item_product_many.setText("￥" + entity.getPrice());
        holder.cost_price.setText(entity.getCost_price());
        holder.item_product_shop_name.setText("已售" + entity.getSale());
        return convertView;
    }

    class ViewHolder {
        TextView item_product_name;
        TextView item_product_many;
        TextView item_product_shop_name;
        ImageView item_product_img;
        TextView cost_price;
    }
}

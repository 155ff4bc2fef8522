/*
 * Fills the points-gift list with one row per gift, showing its picture, name, spec text, price in
 * points and an exchange status. The status depends on result_type. A value of 1 shows a fixed
 * "can exchange" label in blue, and any other value shows the server's result text in the divider
 * color. A holder kept in the row's tag means child views are looked up only when a row is first
 * inflated.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.IntegeralShopEntity;

import java.util.List;

public class IntegeralShopAdapter extends ArrayAdapter<IntegeralShopEntity.GiftCenterSonEntity> {
    private Context context;

    public IntegeralShopAdapter(Context context, List<IntegeralShopEntity.GiftCenterSonEntity> list) {
        // Resource id 0 is passed because getView inflates its own layout and never asks
        // ArrayAdapter to do it.
        super(context,0,list);
        this.context = context;
      }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegeralShopEntity.GiftCenterSonEntity giftCenterSonEntity = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_inegeral_shop, null);
            holder.gift_pic = (ImageView) convertView.findViewById(R.id.gift_pic);
            holder.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
            holder.forum_introduce = (TextView) convertView.findViewById(R.id.forum_introduce);
            holder.gift_item_left = (TextView) convertView.findViewById(R.id.gift_item_left);
            holder.gift_item_right = (TextView) convertView.findViewById(R.id.gift_item_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Uses the shared loader with the display options from ImageLoaderUtil.getPoints().
        ImageLoader.getInstance().displayImage(
                giftCenterSonEntity.getIntegral_pic(), holder.gift_pic,
                ImageLoaderUtil.getPoints());

        holder.gift_name.setText(giftCenterSonEntity.getIntegral_name());
        holder.forum_introduce.setText(giftCenterSonEntity.getIntegral_spec());
        // The price gets the points suffix appended, so a price of "200" shows as "200积分".
        holder.gift_item_left.setText(giftCenterSonEntity.getIntegral_price() + "积分");
        // result_type is parsed with Integer.valueOf, so a null or non-numeric value throws a
        // NumberFormatException here.
        if(Integer.valueOf(giftCenterSonEntity.getResult_type())==1) {//可以兑换
            // Both branches set both the text and the color, so a recycled row that showed an
            // exchangeable gift does not keep the blue color.
            holder.gift_item_right.setText("可兑换");
            holder.gift_item_right.setTextColor(context.getResources().getColor(R.color.gift_center_blue));
        }else{//不可以兑换
            holder.gift_item_right.setText(giftCenterSonEntity.getResult());
            holder.gift_item_right.setTextColor(context.getResources().getColor(R.color.listview_divider_color));
        }
        return convertView;
    }

    private class ViewHolder{
        private ImageView gift_pic;
        private TextView gift_name,forum_introduce,gift_item_left,gift_item_right;
    }

}

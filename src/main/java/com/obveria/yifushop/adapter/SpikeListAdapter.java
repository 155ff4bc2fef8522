/*
 * Renders flash-sale items in an ArrayAdapter-backed list, each row showing an image, the name
 * trimmed to 20 characters, a struck-through cost price, the current price and the end time. Rows
 * are inflated once and recycled through a holder kept in the view tag. Items are read back
 * through getItem from the list given to the ArrayAdapter superclass.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.SpikeListEntity;

import java.util.List;

/**
 * 秒杀列表商品适配器
 */

public class SpikeListAdapter extends ArrayAdapter<SpikeListEntity> {

    private Context context;

    public SpikeListAdapter(Context context, List<SpikeListEntity> list) {
        super(context, 0, list);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookups happen only when a new row is inflated; a recycled row returns its holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_spike_list_item, null);
            holder = new ViewHolder();
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves the row's views as they were, which on a recycled row means the
        // previous item's content stays visible.
        if (getItem(position) != null) {
            ImageLoader.getInstance().displayImage(getItem(position).getGoods_img(), holder.goods_img, ImageLoaderUtil.getPoints());
            // substr(name, 0, 20) turns a 25-character name into its first 20 characters plus
            // "...", while a name shorter than 20 characters is kept whole.
            holder.goods_name.setText(substr(getItem(position).getGoods_name(), 0, 20));
            // cost_price is then given only the strike-through flag, because setFlags replaces the
            // paint's flags; this marks it as the old price next to price.
            holder.cost_price.setText(getItem(position).getCost_price());
            holder.price.setText(getItem(position).getPrice());
            holder.end_time.setText(getItem(position).getEnd_time());
            //TextView.PAINT_FLAGS 删除线类型
            holder.cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return convertView;
    }

    public class ViewHolder {
        private ImageView goods_img;
        private TextView goods_name;
        private TextView end_time;
        private TextView cost_price;
        private TextView price;
    }

    /**
     * 截取字符串
     *
     * @param str
     * @param s
     * @param e
     * @return
     */
    public String substr(String str, int s, int e) {
        // Strings of length e or more are cut to substring(s, e) and get "..." appended, and
        // shorter ones are returned as they are. A null str throws NullPointerException.
        if (str.length() >= e) {
            String subsrt = str.substring(s, e);
            if (str.length() >= e) {
                str = subsrt + "...";
            } else {
                str = subsrt;
            }
        }
        return str;
    }

}

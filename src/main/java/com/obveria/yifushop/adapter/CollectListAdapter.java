/*
 * Shows collected goods in the search-result row layout: image, name and price per item, with the
 * liulanliang icon hidden. Each row's cart button opens SelectSpecificationActivity with the
 * item's spec_url, started through the static CollectListActivity.collectListActivity reference
 * rather than the adapter's context, so that reference must be set before any tap. ArrayAdapter
 * holds the list, and getItem returns the entity at a position.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.CollectListActivity;
import com.obveria.yifushop.activity.SelectSpecificationActivity;
import com.obveria.yifushop.entity.CollectListEntity;

import java.util.List;

/**
 *       商品收藏的适配器
 */
public class CollectListAdapter extends ArrayAdapter<CollectListEntity> {
    /**
     * Used only to build the intent; the activity itself is started elsewhere.
     */
    private Context context;

    /**
     * Resource 0 is passed because getView inflates activity_search_list_item, the search row
     * layout, itself.
     */
    public CollectListAdapter(Context context, List<CollectListEntity> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so no parent layout params are applied to the row.
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_search_list_item, null);
            holder = new ViewHolder();
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.shoppingcart = (ImageView) convertView.findViewById(R.id.add_shoppingcart);
            holder.liulanliang = (ImageView) convertView.findViewById(R.id.liulanliang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image, name and price are rebound on every call, so a recycled row never keeps its
        // previous item's values.
        ImageLoader.getInstance().displayImage(getItem(position).getGoods_img(), holder.goods_img, ImageLoaderUtil.getPoints());
        holder.goods_name.setText(getItem(position).getGoods_name());
        // Hidden on every bind, so no row in this list shows the icon, whether new or recycled.
        holder.liulanliang.setVisibility(View.GONE);
        holder.price.setText(getItem(position).getPrice());

        // 选规格加入购物车, started through the list screen as MyFootprintAdapter does.
        holder.shoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectSpecificationActivity.class);
                intent.putExtra("url", getItem(position).getSpec_url());
                CollectListActivity.collectListActivity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * The private fields are still reachable from the enclosing adapter, since Java lets an outer
     * class read its nested class's private members.
     */
    public class ViewHolder {
        private ImageView goods_img;
        private TextView goods_name;
        private TextView price;
        private ImageView shoppingcart;
        private ImageView liulanliang;
    }
}

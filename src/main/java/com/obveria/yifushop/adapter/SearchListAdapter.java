/*
 * Lists search results. ArrayAdapter holds the SearchListEntity items, and each
 * activity_search_list_item row shows the goods image, name, short description and price. The cart
 * icon on each row starts SelectSpecificationActivity with that item's spec URL through plain
 * startActivity, so no result comes back to this list.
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
import com.obveria.yifushop.activity.SelectSpecificationActivity;
import com.obveria.yifushop.entity.SearchListEntity;

import java.util.List;

/**
 *   搜索中的商品
 */
public class SearchListAdapter extends ArrayAdapter<SearchListEntity> {
    /**
     * Kept so the cart click can start the spec page. The superclass only receives it as
     * getContext.
     */
    private Context context;

    public SearchListAdapter(Context context, List<SearchListEntity> objects) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_search_list_item, null);
            // The holder caches the five child views on the row's tag, so recycled rows skip
            // findViewById.
            holder = new ViewHolder();
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.goods_little_desc = (TextView) convertView.findViewById(R.id.goods_little_desc);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.shoppingcart = (ImageView) convertView.findViewById(R.id.add_shoppingcart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(getItem(position).getGoods_img(), holder.goods_img, ImageLoaderUtil.getPoints());
        holder.goods_name.setText(getItem(position).getGoods_name());
        holder.goods_little_desc.setText(getItem(position).getGoods_little_desc());
        // The price text is shown as it comes from the entity, with no ￥ prefix added here.
        holder.price.setText(getItem(position).getPrice());
        // 购物车图标打开规格选择页
        holder.shoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectSpecificationActivity.class);
                // getItem(position) is read when the click happens, using the position captured at
                // bind time. The product shown in the row therefore decides which spec page opens.
                intent.putExtra("url", getItem(position).getSpec_url());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView goods_img;
        private TextView goods_name;
        private TextView goods_little_desc;
        private TextView price;
        private ImageView shoppingcart;
    }
}

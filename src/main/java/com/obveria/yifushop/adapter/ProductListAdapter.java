/*
 * Shows products as list rows, filling item_product_list with each ProductEntity's image, name,
 * shop, price and score. The cart icon on each row starts SelectSpecificationActivity with that
 * row's spec URL for result code 2. It does this through the Context given at construction, cast
 * to Activity, so the host activity receives the result. Child views are cached in a ViewHolder on
 * each row's tag.
 */
package com.obveria.yifushop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.SelectSpecificationActivity;
import com.obveria.yifushop.entity.ProductEntity;

import java.util.List;

/**
 * 商品列表 rows: image, name, shop, price and score. The cart icon opens the spec page of the
 * product for result 2 on the hosting activity, which then reloads.
 */
public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private List<ProductEntity> list;

    /**
     * The Context must be an Activity, because the cart click casts it to Activity to call
     * startActivityForResult. Any other Context makes that cast throw ClassCastException.
     */
    public ProductListAdapter(Context context, List<ProductEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since getCount reads its size directly.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_list, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_product_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_product_name);
            holder.shop_name = (TextView) convertView.findViewById(R.id.item_product_shop_name);
            holder.price = (TextView) convertView.findViewById(R.id.item_product_many);
            holder.score = (TextView) convertView.findViewById(R.id.item_product_score);
            holder.cart = (ImageView) convertView.findViewById(R.id.item_product_cart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductEntity entity = list.get(position);
        ImageLoader.getInstance().displayImage(entity.getGoods_img(), holder.img, ImageLoaderUtil.getPoints());
        holder.name.setText(entity.getGoods_name());
        holder.shop_name.setText(entity.getShop_name());
        // The price is shown with a ￥ prefix and the score after "评分:", so a price of 59 and a
        // score of 4.5 display as "￥59" and "评分:4.5".
        holder.price.setText("￥" + entity.getPrice());
        holder.score.setText("评分:" + entity.getScore());
        // The listener is replaced on every bind, and it captures the final position, so a
        // recycled row opens the spec page of the product it now shows.
        holder.cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectSpecificationActivity.class);
                // Request code 2 is what the host activity looks for in onActivityResult to reload
                // its list.
                intent.putExtra("url", list.get(position).getSpec_url());
                ((Activity) context).startActivityForResult(intent, 2);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView shop_name;
        TextView price;
        TextView score;
        ImageView cart;
    }
}

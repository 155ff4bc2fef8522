/*
 * Fills a list with one row per shop item, showing the shop image, name, address, distance text
 * and amount. Rows use the view-holder pattern. getView inflates the row layout and looks up its
 * child views only when no recycled row is passed in. Later calls reuse the holder kept in the
 * row's tag.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.ShopItemEntity;

import java.util.List;

public class IndexShopAdapter extends ArrayAdapter<ShopItemEntity> {


    /**
     * Image loader singleton, fetched once in the constructor. getView uses it to load each row's
     * image into its ImageView.
     */
    private ImageLoader loader;

    private Context context;

    public IndexShopAdapter(Context context, List<ShopItemEntity> objects,
                            int resource) {
        // getView inflates a fixed layout itself, so this resource id does not decide how rows
        // look.
        super(context, resource, objects);
        loader = ImageLoader.getInstance();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.fragment_index_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
            viewHolder.item_index_shop_img = (ImageView) convertView
                    .findViewById(R.id.item_index_shop_img);
            viewHolder.item_index_shop_distance = (TextView)convertView.findViewById(R.id.item_index_shop_distance);
            viewHolder.merchant_details = (RelativeLayout) convertView.findViewById(R.id.merchant_details);
            viewHolder.shop_amount = (TextView) convertView.findViewById(R.id.shop_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every shown field is rewritten on each call, so a recycled row shows nothing left over
        // from the item it showed before.
        final ShopItemEntity item = getItem(position);
        loader.displayImage(item.getShop_img(),
                viewHolder.item_index_shop_img, ImageLoaderUtil.getPoints());
       viewHolder.shop_name.setText(item.getShop_name());
        viewHolder.shop_address.setText(item.getShop_address());
        // long_me goes to the distance TextView as it is, with no formatting or unit added here.
        viewHolder.item_index_shop_distance.setText(item.getLong_me());
        viewHolder.shop_amount.setText(item.getAmount());
        return convertView;
    }

    /**
     * Keeps the looked-up child views of one row. merchant_details is found but never set by
     * getView.
     */
    private class ViewHolder {
        public TextView shop_name, shop_address, item_index_shop_distance, shop_amount;
        public ImageView item_index_shop_img;
        public RelativeLayout merchant_details;
    }

}

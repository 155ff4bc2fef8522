/*
 * Shows shops found by a search, reusing the goods search row layout and filling its fields with
 * shop data. The name and address are cut to 20 characters. The distance text goes to both price
 * and juli, the price block is made invisible and the cart icon is hidden. A tap handler that
 * opens MerchantDetailsActivity with the shop's details is attached to the cart icon. A holder
 * kept in the row's tag avoids repeated lookups on recycled rows.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.MerchantDetailsActivity;
import com.obveria.yifushop.activity.SearchListActivity;
import com.obveria.yifushop.entity.SearchShopEntity;

import java.util.List;

/**
 *   搜索中的门店
 */
public class SearchShopAdapter extends ArrayAdapter<SearchShopEntity> {
    private Context context;

    public SearchShopAdapter(Context context, List<SearchShopEntity> objects) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_search_list_item, null);
            holder = new ViewHolder();
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.goods_little_desc = (TextView) convertView.findViewById(R.id.goods_little_desc);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.shoppingcart = (ImageView) convertView.findViewById(R.id.add_shoppingcart);
            holder.shop_amount = (TextView) convertView.findViewById(R.id.shop_amount);
            // shoppingcart and add_shoppingcart are looked up by the same id, so both fields hold
            // the same ImageView.
            holder.add_shoppingcart = (ImageView) convertView.findViewById(R.id.add_shoppingcart);
            holder.price_lin = (LinearLayout) convertView.findViewById(R.id.price_lin);
            holder.juli = (TextView) convertView.findViewById(R.id.juli);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item skips binding, leaving a recycled row's old content and listener in place.
        if(getItem(position) != null){
            ImageLoader.getInstance().displayImage(getItem(position).getShop_img(),holder.goods_img, ImageLoaderUtil.getPoints());
            holder.goods_name.setText(substr(getItem(position).getShop_name(),0,20));
            holder.goods_little_desc.setText(substr(getItem(position).getShop_address(),0,20));
            // The distance text goes into price uncut, and into juli below cut to 20 characters.
            holder.price.setText(getItem(position).getLong_me());
            holder.shop_amount.setText(getItem(position).getAmount());
            // Made visible on every bind, so any row reused from the shared layout shows the
            // distance.
            holder.juli.setVisibility(View.VISIBLE);
            holder.juli.setText(substr(getItem(position).getLong_me(),0,20));
            holder.add_shoppingcart.setVisibility(View.GONE);
            // INVISIBLE keeps the price block's space in the row, whereas GONE on the cart icon
            // removes its space entirely.
            holder.price_lin.setVisibility(View.INVISIBLE);
            holder.shoppingcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MerchantDetailsActivity gets the shop's id, image, name and address as
                    // extras. It is started through the static
                    // SearchListActivity.searchListActivity.
                    Intent intentShop = new Intent(context, MerchantDetailsActivity.class);
                    intentShop.putExtra("shop_id",getItem(position).getShop_id());
                    intentShop.putExtra("shop_img",getItem(position).getShop_img());
                    intentShop.putExtra("shop_name",getItem(position).getShop_name());
                    intentShop.putExtra("shop_address",getItem(position).getShop_address());
                    SearchListActivity.searchListActivity.startActivity(intentShop);
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView goods_img,add_shoppingcart;
        private TextView goods_name,juli;
        private TextView goods_little_desc,shop_amount;
        private TextView price;
        private ImageView shoppingcart;
        private LinearLayout price_lin;
    }

    /**
     * 截取字符串，超长时加省略号
     */
    public String substr(String str,int s,int e){
        // When str has at least e characters, it cuts [s, e) and adds "..." only if str is longer
        // than e. With e=20, a 30-character address shows 20 characters plus "...", a 20-character
        // one shows whole, and a shorter one is unchanged. A null str throws.
        if(str.length()>=e){
            String subsrt = str.substring(s,e);
            if(str.length()>e){  //长度正好等于e时不加省略号
                str = subsrt+"...";
            }else{
                str = subsrt;
            }
        }
        return str;
    }

}

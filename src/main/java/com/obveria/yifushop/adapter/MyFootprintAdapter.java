/*
 * Lists the goods the user has browsed, using the search-result row layout. Each row shows the
 * goods image, the name cut to 20 characters in both the name and description lines, and the
 * price. The cart icon opens SelectSpecificationActivity with the item's spec URL. That screen is
 * started through the static MyFootprintActivity.myFootprintActivity, which must be set while the
 * list is shown. A holder kept in the row's tag avoids repeated view lookups on recycled rows.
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
import com.obveria.yifushop.activity.MyFootprintActivity;
import com.obveria.yifushop.activity.SelectSpecificationActivity;
import com.obveria.yifushop.entity.FootprintEntity;

import java.util.List;

/**
 *       我的足迹的适配器
 */
public class MyFootprintAdapter extends ArrayAdapter<FootprintEntity> {
    private Context context;

    public MyFootprintAdapter(Context context, List<FootprintEntity> objects) {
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
            holder.liulanliang = (ImageView) convertView.findViewById(R.id.liulanliang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item skips all binding, so a recycled row keeps whatever content and click
        // listener it had before.
        if(getItem(position) != null){

            ImageLoader.getInstance().displayImage(getItem(position).getGoods_img(),holder.goods_img, ImageLoaderUtil.getPoints());
            // A 25-character name shows its first 20 characters plus "...", while a name of
            // exactly 20 shows unchanged.
            holder.goods_name.setText(substr(getItem(position).getGoods_name(),0,20));
            holder.goods_little_desc.setText(substr(getItem(position).getGoods_name(),0,20));
            holder.liulanliang.setVisibility(View.GONE);//查看量永远都隐藏
            holder.price.setText(getItem(position).getPrice());

            // Set again on every bind and captures this call's position. The item's spec URL is
            // read at click time.
            holder.shoppingcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectSpecificationActivity.class);
                    intent.putExtra("url", getItem(position).getSpec_url());
                    MyFootprintActivity.myFootprintActivity.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    public class ViewHolder {
        private ImageView goods_img;
        private TextView goods_name;
        private TextView goods_little_desc;
        private TextView price;
        private ImageView shoppingcart;
        private ImageView liulanliang;
    }
    /**
     * 截取字符串，超长时加省略号
     */
    public String substr(String str,int s,int e){

        // Cuts the range [s, e) once str reaches e characters and adds "..." only beyond e. With
        // e=20, 21 characters give 20 plus "..." and 19 stay whole. A null str throws.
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

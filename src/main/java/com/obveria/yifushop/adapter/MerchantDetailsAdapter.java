package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.ShopGoodsEntity;

import java.util.List;

/**
 * 店铺商品 rows (name and price). MerchantDetailsActivity only declares a field of this type;
 * its goods are shown by MerchanGroupAdapter.
 */
public class MerchantDetailsAdapter extends ArrayAdapter<ShopGoodsEntity> {

    public MerchantDetailsAdapter(Context context, List<ShopGoodsEntity> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_group_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(getItem(position).getGoods_name());
        ((TextView) convertView.findViewById(R.id.price)).setText("￥" + getItem(position).getPrice());
        return convertView;
    }
}

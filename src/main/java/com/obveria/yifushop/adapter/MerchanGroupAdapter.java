package com.obveria.yifushop.adapter;

import android.app.Activity;

import com.obveria.yifushop.entity.ShopGoodsEntity;

import java.util.List;

/**
 * 店铺商品 grid cells, drawn as the group-buy grid draws its goods.
 */
public class MerchanGroupAdapter extends GroupGridAdapter {

    public MerchanGroupAdapter(Activity activity, List<ShopGoodsEntity> list) {
        super(activity, (List) list);
    }
}

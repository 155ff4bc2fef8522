package com.obveria.yifushop.adapter;

/**
 * 店铺商品适配器. MerchantDetailsActivity only declares a field of this type; its goods are shown
 * by MerchanGroupAdapter.
 */
public class MerchantDetailsAdapter {
}

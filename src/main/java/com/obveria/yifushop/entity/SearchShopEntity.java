package com.obveria.yifushop.entity;

/**
 * 搜索到的店铺, the same fields as a 商家列表项; long_me is the distance text.
 */
public class SearchShopEntity extends ShopItemEntity {
}

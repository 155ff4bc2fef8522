package com.obveria.yifushop.entity;

/**
 * 店铺商品, the same fields as 团购商品
 */
public class ShopGoodsEntity extends GroupListEntity {
}

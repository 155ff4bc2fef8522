package com.obveria.yifushop.entity;

/**
 * 商品
 */
public class GoodsEntity {
}

/*
 * Holds one shop-detail slide, which is just an image address.
 */
package com.obveria.yifushop.entity;

/**
 * 店铺详情轮播图
 */
public class ShopDetailsSliderEntity {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}

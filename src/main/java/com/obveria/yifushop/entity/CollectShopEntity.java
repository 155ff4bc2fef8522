package com.obveria.yifushop.entity;

/**
 * 收藏店铺结果: sc is "1" when the shop is now collected.
 */
public class CollectShopEntity {
	private String sc;

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}
}

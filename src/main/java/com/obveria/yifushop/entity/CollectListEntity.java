/*
 * Holds one collected goods entry as private strings with plain getters and setters, and no field
 * is checked or defaulted.
 */
package com.obveria.yifushop.entity;

/**
 * 商品收藏 (my_collect). message_url and spec_url already carry a query, callers append "&u_id=".
 */
public class CollectListEntity {
	/**
	 * collect_id names the collect record itself, while goods_id below names the goods, so
	 * removing the entry and opening the goods use different ids.
	 */
	private String collect_id;
	private String goods_id;
	private String goods_name;
	private String goods_img;
	/**
	 * The price is text and must be parsed before doing any arithmetic.
	 */
	private String price;
	private String message_url;
	private String spec_url;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public String getSpec_url() {
		return spec_url;
	}

	public void setSpec_url(String spec_url) {
		this.spec_url = spec_url;
	}
}

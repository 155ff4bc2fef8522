/*
 * Holds one goods search result as six strings. KilBean.ShangpinBean extends it, so changing these
 * fields changes that type too.
 */
package com.obveria.yifushop.entity;

/**
 * 搜索到的商品
 */
public class SearchListEntity {
	private String goods_name;
	private String goods_img;
	private String goods_little_desc;
	/**
	 * The price is text, so any arithmetic needs parsing first.
	 */
	private String price;
	/**
	 * spec_url and message_url are both stored as given, and nothing here checks or completes
	 * them.
	 */
	private String spec_url;
	private String message_url;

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

	public String getGoods_little_desc() {
		return goods_little_desc;
	}

	public void setGoods_little_desc(String goods_little_desc) {
		this.goods_little_desc = goods_little_desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpec_url() {
		return spec_url;
	}

	public void setSpec_url(String spec_url) {
		this.spec_url = spec_url;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}

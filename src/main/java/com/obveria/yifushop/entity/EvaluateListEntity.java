/*
 * Holds one order item awaiting review as four strings, and unset fields read null.
 */
package com.obveria.yifushop.entity;

/**
 * 订单中待评价的一件商品。og_id是订单商品的id。
 */
public class EvaluateListEntity {
	/**
	 * goods_id names the goods itself, whereas og_id names its line within the order.
	 */
	private String goods_id;
	private String og_id;
	private String goods_name;
	private String goods_img;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getOg_id() {
		return og_id;
	}

	public void setOg_id(String og_id) {
		this.og_id = og_id;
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

}

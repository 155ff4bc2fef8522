/*
 * Holds one order row as private strings with plain getters and setters, and unset fields read
 * null.
 */
package com.obveria.yifushop.entity;

/**
 * 订单列表的一条订单。order_status是显示用的文字（如"待付款"、"已完成"、"已取消"），
 * message_url是订单详情网页。
 */
public class MyOrderEntity {
	/**
	 * The order id is a string, so compare it with equals.
	 */
	private String order_id;
	/**
	 * Because the status is display text, any branch on it must match the exact string, and a
	 * change in wording on the server side would stop the match.
	 */
	private String order_status;
	private String message_url;
	private String shop_name;
	private String goods_name;
	private String goods_img;
	/**
	 * The total is text and must be parsed before doing any sums.
	 */
	private String all_price;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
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

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

}

/*
 * Carries one product's fields as received, with plain getters and setters and no checks or
 * conversions.
 */
package com.obveria.yifushop.entity;

public class ProductEntity {
	private String message_url;
	private String goods_id;
	private String score;
	private String goods_img;
	private String goods_name;
	/**
	 * Kept as a String, so any arithmetic on it needs parsing first.
	 */
	private String price;
	private String shop_name;
	private String spec_url;
	/**
	 * cart_num and goods_nums are the only numeric fields, so they read 0 rather than null until
	 * set; all the remaining fields default to null.
	 */
	private int cart_num;
	private int goods_nums;



	public int getGoods_nums() {
		return goods_nums;
	}

	public void setGoods_nums(int goods_nums) {
		this.goods_nums = goods_nums;
	}

	public int getCart_num() {
		return cart_num;
	}

	public void setCart_num(int cart_num) {
		this.cart_num = cart_num;
	}

	public void setSpec_url(String spec_url) {
		this.spec_url = spec_url;
	}

	public String getSpec_url() {
		return spec_url;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
}

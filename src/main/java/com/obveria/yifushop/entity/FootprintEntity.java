/*
 * Record for one viewed-goods entry: look, goods and user ids, the view time, the goods name and
 * image, price and cost price, and spec and message links. All values are Strings with plain
 * getters and setters, and none is checked or converted.
 */
package com.obveria.yifushop.entity;

public class FootprintEntity {
	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	/**
	 * Getters and setters sit apart in the body, but every field has exactly one of each.
	 */
	private String look_id;
	private String goods_id;
	private String u_id;
	private String add_time;
	private String goods_name;
	private String message_url;

	public String getLook_id() {
		return look_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getU_id() {
		return u_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getPrice() {
		return price;
	}

	public String getCost_price() {
		return cost_price;
	}

	public String getSpec_url() {
		return spec_url;
	}

	private String goods_img;
	/**
	 * price and cost_price are kept as text, so callers parse them before any comparison or
	 * arithmetic.
	 */
	private String price;
	private String cost_price;
	private String spec_url;

	public void setLook_id(String look_id) {
		this.look_id = look_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public void setSpec_url(String spec_url) {
		this.spec_url = spec_url;
	}
}

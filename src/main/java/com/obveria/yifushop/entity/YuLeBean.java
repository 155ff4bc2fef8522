/*
 * Carries a seller record made of strings plus one float level, with plain getters and setters and
 * no validation.
 */
package com.obveria.yifushop.entity;

public class YuLeBean {
	private String message_url;
	private String seller_id;
	private String seller_name;
	private String seller_address;
	private String seller_img;
	private String long_me;
	/**
	 * cost_price is a String like the other text fields, so comparing or summing prices needs
	 * parsing first.
	 */
	private String cost_price;
	/**
	 * The only primitive field, so it reads 0.0f when never set, while every other field reads
	 * null.
	 */
	private float level;
	/**
	 * seller_lat and seller_lng are stored as strings, so numeric use needs parsing: for example,
	 * Double.parseDouble("30.5") gives 30.5, while null or non-numeric text throws.
	 */
	private String seller_lat;
	private String seller_lng;

	public String getSeller_img() {
		return seller_img;
	}

	public void setSeller_img(String seller_img) {
		this.seller_img = seller_img;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getSeller_address() {
		return seller_address;
	}

	public void setSeller_address(String seller_address) {
		this.seller_address = seller_address;
	}

	public String getCost_price() {
		return cost_price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public float getLevel() {
		return level;
	}

	public void setLevel(float level) {
		this.level = level;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getLong_me() {
		return long_me;
	}

	public void setLong_me(String long_me) {
		this.long_me = long_me;
	}

	public String getSeller_lat() {
		return seller_lat;
	}

	public void setSeller_lat(String seller_lat) {
		this.seller_lat = seller_lat;
	}

	public String getSeller_lng() {
		return seller_lng;
	}

	public void setSeller_lng(String seller_lng) {
		this.seller_lng = seller_lng;
	}

}

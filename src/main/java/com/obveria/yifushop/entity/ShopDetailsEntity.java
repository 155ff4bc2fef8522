/*
 * Holds one shop's details as private strings with plain getters and setters, and unset fields
 * read null.
 */
package com.obveria.yifushop.entity;

/**
 * 店铺详情
 */
public class ShopDetailsEntity {
	private String shop_name;
	private String shop_tel;
	private String shop_address;
	/**
	 * Opening and closing times are raw text, and nothing here parses or compares them.
	 */
	private String open_time;
	private String close_time;
	/**
	 * shop_gg is stored as received and is not read anywhere in this class.
	 */
	private String shop_gg;
	/**
	 * Coordinates are strings, and Double.parseDouble throws on null or non-numeric text, so check
	 * them before any map use.
	 */
	private String shop_lat;
	private String shop_lng;

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public String getShop_gg() {
		return shop_gg;
	}

	public void setShop_gg(String shop_gg) {
		this.shop_gg = shop_gg;
	}

	public String getShop_lat() {
		return shop_lat;
	}

	public void setShop_lat(String shop_lat) {
		this.shop_lat = shop_lat;
	}

	public String getShop_lng() {
		return shop_lng;
	}

	public void setShop_lng(String shop_lng) {
		this.shop_lng = shop_lng;
	}
}

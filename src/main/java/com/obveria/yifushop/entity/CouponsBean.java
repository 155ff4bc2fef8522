/*
 * Holds one coupon as Strings: id, price, name, full_cut, end time, and a pc_category id and name.
 * Each has a getter and setter.
 */
package com.obveria.yifushop.entity;

public class CouponsBean {
	private String cu_id;
	/**
	 * coupon_price and full_cut stay as Strings, so any numeric comparison needs a null check and
	 * parsing first.
	 */
	private String coupon_price;
	private String coupon_name;
	private String full_cut;
	/**
	 * end_time is stored unparsed, in whatever format the setter received.
	 */
	private String end_time;
	private String pc_category_id;
	private String pc_category_name;

	public String getCu_id() {
		return cu_id;
	}

	public void setCu_id(String cu_id) {
		this.cu_id = cu_id;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getFull_cut() {
		return full_cut;
	}

	public void setFull_cut(String full_cut) {
		this.full_cut = full_cut;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getPc_category_id() {
		return pc_category_id;
	}

	public void setPc_category_id(String pc_category_id) {
		this.pc_category_id = pc_category_id;
	}

	public String getPc_category_name() {
		return pc_category_name;
	}

	public void setPc_category_name(String pc_category_name) {
		this.pc_category_name = pc_category_name;
	}

}

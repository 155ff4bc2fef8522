/*
 * Holds one activity row for a list as private strings with plain getters and setters. Counts,
 * price and distance all stay text, and unset fields read null.
 */
package com.obveria.yifushop.entity;

/**
 * 同城活动列表
 */
public class CityWideListEntity {
	private String id;
	private String name;
	private String address;
	/**
	 * act_num and collect_num are counts held as strings and must be parsed before doing any sums.
	 */
	private String act_num;
	private String collect_num;
	private String price;
	private String img_url;
	/**
	 * Kept as text, so compare it as a string.
	 */
	private String is_collect;
	/**
	 * long_me is stored as the text received, with no unit conversion here.
	 */
	private String long_me;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAct_num() {
		return act_num;
	}

	public void setAct_num(String act_num) {
		this.act_num = act_num;
	}

	public String getCollect_num() {
		return collect_num;
	}

	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getLong_me() {
		return long_me;
	}

	public void setLong_me(String long_me) {
		this.long_me = long_me;
	}
}

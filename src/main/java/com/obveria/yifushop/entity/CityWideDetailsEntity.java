/*
 * Holds one activity's details as private strings with plain getters and setters. No field is
 * parsed or checked, so anything absent reads null and every numeric value arrives as text.
 */
package com.obveria.yifushop.entity;

/**
 * 同城活动详情
 */
public class CityWideDetailsEntity {
	private String id;
	private String name;
	/**
	 * The price is text, so any arithmetic needs parsing first.
	 */
	private String price;
	private String tel;
	private String address;
	/**
	 * The activity time is kept as raw text and not parsed here.
	 */
	private String hd_time;
	private String info;
	/**
	 * lat and lng are strings, and Double.parseDouble throws on null or non-numeric text, so check
	 * them before using them as coordinates.
	 */
	private String lat;
	private String lng;
	private String share_url;
	/**
	 * A string flag, so compare its text rather than treating it as a boolean.
	 */
	private String is_collect;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHd_time() {
		return hd_time;
	}

	public void setHd_time(String hd_time) {
		this.hd_time = hd_time;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
}

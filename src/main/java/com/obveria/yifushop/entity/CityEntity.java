/*
 * String-only record for one city: an id, a display name, an initial key and an add time, exposed
 * through plain getters and setters.
 */
package com.obveria.yifushop.entity;

public class CityEntity {
	private String add_time;
	
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public String getC_pin() {
		return c_pin;
	}
	public void setC_pin(String c_pin) {
		this.c_pin = c_pin;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	/**
	 * All fields start as null, and nothing in this class fills them in.
	 */
	private String c_id;
	private String c_pin;//首文字拼音
	private String city_name;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	
}

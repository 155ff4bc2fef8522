/*
 * Holds four special_ strings (banner, title, id and img), stored as given, and implements
 * Serializable.
 */
package com.obveria.yifushop.entity;

import java.io.Serializable;

public class ShopSpecialEntity implements Serializable {
	/**
	 * The explicit 1L stops Java serialization from computing an id from the class shape, so added
	 * methods do not break the reading of stored instances; getSerialversionuid exposes the value.
	 */
	private static final long serialVersionUID = 1L;
	private String special_banner;
	private String special_title;
	private String special_id;
	private String special_img;

	public String getSpecial_banner() {
		return special_banner;
	}

	public void setSpecial_banner(String special_banner) {
		this.special_banner = special_banner;
	}

	public String getSpecial_title() {
		return special_title;
	}

	public void setSpecial_title(String special_title) {
		this.special_title = special_title;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public String getSpecial_img() {
		return special_img;
	}

	public void setSpecial_img(String special_img) {
		this.special_img = special_img;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

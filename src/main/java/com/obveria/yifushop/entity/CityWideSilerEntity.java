/*
 * Three-field String record (id, ac_id and an image URL) with setters and getters and no logic of
 * its own.
 */
package com.obveria.yifushop.entity;

public class CityWideSilerEntity {
	private String id;

	public void setId(String id) {
		this.id = id;
	}

	public void setAc_id(String ac_id) {
		this.ac_id = ac_id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getId() {
		return id;
	}

	public String getAc_id() {
		return ac_id;
	}

	public String getImg_url() {
		return img_url;
	}

	private String ac_id;
	private String img_url;
}

/*
 * Holds one carousel slide as two strings: the picture address banner_img and the link banner_url,
 * each passed through plain accessors.
 */
package com.obveria.yifushop.entity;

/**
 * 首页轮播图
 */
public class SilderImageEntity {
	private String banner_img;
	private String banner_url;

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}
}

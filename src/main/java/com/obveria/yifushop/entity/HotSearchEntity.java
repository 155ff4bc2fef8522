/*
 * Holds one hot search word.
 */
package com.obveria.yifushop.entity;

/**
 * 热门搜索词
 */
public class HotSearchEntity {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Wraps a single string field, shoucang, with a getter and a setter.
 */
package com.obveria.yifushop.entity;

public class ShopCollectEntity {
	private String shoucang;
	
	

	public String getShoucang() {
		return shoucang;
	}

	public void setShoucang(String shoucang) {
		this.shoucang = shoucang;
	}
}

/*
 * Holds the single string field zan, which is null until setZan stores a value.
 */
package com.obveria.yifushop.entity;

/**
 * 点赞结果
 */
public class ZanEntity {
	private String zan;

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}
}

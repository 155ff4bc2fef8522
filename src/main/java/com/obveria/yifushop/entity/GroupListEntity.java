package com.obveria.yifushop.entity;

/**
 * 团购商品: a ranked goods entry with its cost price
 */
public class GroupListEntity extends RankListEntity {
	private String cost_price;

	public String getCost_price() {
		return cost_price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}
}

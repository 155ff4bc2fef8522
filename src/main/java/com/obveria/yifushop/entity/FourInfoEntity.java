/*
 * Holds four String values (my_money, integral, goods_num and shop_num), each with a getter and
 * setter and no parsing. Display code can show them as received, but numeric code must convert
 * them first.
 */
package com.obveria.yifushop.entity;

public class FourInfoEntity {
	private String my_money;
	private String integral;
	private String goods_num;
	private String shop_num;

	public String getMy_money() {
		return my_money;
	}

	public void setMy_money(String my_money) {
		this.my_money = my_money;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getShop_num() {
		return shop_num;
	}

	public void setShop_num(String shop_num) {
		this.shop_num = shop_num;
	}

}

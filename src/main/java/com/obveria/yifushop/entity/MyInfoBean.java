/*
 * Holds the figures and contact details for the user's own page as five private strings with plain
 * getters and setters.
 */
package com.obveria.yifushop.entity;

/**
 * 我的页面的用户信息 (yz_user_info obj). All values are strings shown as they come.
 */
public class MyInfoBean {
	/**
	 * The counts and amounts here stay text, so parse them before doing any arithmetic or
	 * comparison.
	 */
	private String coupon_num;
	private String my_money;
	private String integral;
	private String user_tel;
	private String user_email;

	public String getCoupon_num() {
		return coupon_num;
	}

	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}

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

	public String getUser_tel() {
		return user_tel;
	}

	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}
}

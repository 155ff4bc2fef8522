/*
 * Holds the user fields returned at login, each a private field with a plain getter and setter and
 * no checks, so any missing value keeps its default.
 */
package com.obveria.yifushop.entity;

/**
 * 登录返回的用户信息 (yz_login obj). login_num is a count, all other values are strings.
 */
public class LoginInfoEntity {
	/**
	 * Declared as an int, so an absent count reads 0, whereas every String field below reads null.
	 */
	private int login_num;
	private String session_key;
	private String user_pass;
	private String user_name;
	private String user_nickname;
	private String sex;
	/**
	 * The user id is a string, so compare it with equals rather than ==.
	 */
	private String u_id;
	private String user_pic;
	/**
	 * The points balance is text here, as in MyInfoBean, so parse it before comparing or adding.
	 */
	private String integral;
	private String vip;
	/**
	 * erweima is stored as received, and nothing here reads or changes it.
	 */
	private String erweima;
	private String city_id;

	public int getLogin_num() {
		return login_num;
	}

	public void setLogin_num(int login_num) {
		this.login_num = login_num;
	}

	public String getSession_key() {
		return session_key;
	}

	public void setSession_key(String session_key) {
		this.session_key = session_key;
	}

	public String getUser_pass() {
		return user_pass;
	}

	public void setUser_pass(String user_pass) {
		this.user_pass = user_pass;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getErweima() {
		return erweima;
	}

	public void setErweima(String erweima) {
		this.erweima = erweima;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
}

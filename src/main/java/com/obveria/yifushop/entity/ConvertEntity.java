/*
 * Record of one order: its code and state, an integral item's name and picture, a count and a
 * message link. All are stored as Strings with plain accessors.
 */
package com.obveria.yifushop.entity;

public class ConvertEntity {
	public String getOrder_code() {
		return order_code;
	}

	private String order_code;
	private String integral_name;
	private String integral_pic;
	/**
	 * num is text, so any arithmetic needs parsing first, and a null or non-numeric value fails at
	 * that step.
	 */
	private String num;

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	private String message_url;

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	private String order_state;

	public String getIntegral_pic() {
		return integral_pic;
	}

	public void setIntegral_pic(String integral_pic) {
		this.integral_pic = integral_pic;
	}

	public String getIntegral_name() {
		return integral_name;
	}

	public void setIntegral_name(String integral_name) {
		this.integral_name = integral_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}

/*
 * Holds a value string named integral together with a list of GiftCenterSonEntity items, each item
 * being a set of string fields with plain getters and setters. Both classes implement
 * Serializable, and every field is a String or a list, so values are stored as given with no
 * parsing or checks; unset fields stay null.
 */
package com.obveria.yifushop.entity;

import java.io.Serializable;
import java.util.List;

public class IntegeralShopEntity implements Serializable {

	private String integral;
	/**
	 * Stays null until setMall_list is called; the getter returns the stored list instance itself,
	 * so changes made through it show up here.
	 */
	private List<GiftCenterSonEntity> mall_list;

	public List<GiftCenterSonEntity> getMall_list() {
		return mall_list;
	}

	public void setMall_list(List<GiftCenterSonEntity> mall_list) {
		this.mall_list = mall_list;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing IntegeralShopEntity
	 * instance and must be created through one.
	 */
	public class GiftCenterSonEntity implements Serializable {
		private String integral_id;
		private String integral_pic;
		private String integral_name;
		private String integral_spec;
		private String integral_price;
		private String result;
		private String result_type;
		private String message_url;

		public String getResult_type() {
			return result_type;
		}

		public String getIntegral_id() {
			return integral_id;
		}

		public void setIntegral_id(String integral_id) {
			this.integral_id = integral_id;
		}

		public void setResult_type(String result_type) {
			this.result_type = result_type;
		}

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

		public String getIntegral_spec() {
			return integral_spec;
		}

		public void setIntegral_spec(String integral_spec) {
			this.integral_spec = integral_spec;
		}

		public String getIntegral_price() {
			return integral_price;
		}

		public void setIntegral_price(String integral_price) {
			this.integral_price = integral_price;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getMessage_url() {
			return message_url;
		}

		public void setMessage_url(String message_url) {
			this.message_url = message_url;
		}

	}
}

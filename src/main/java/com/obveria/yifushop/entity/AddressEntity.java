/*
 * Holds one saved delivery address as four private strings with plain getters and setters. Nothing
 * is validated or defaulted, so unset fields read null.
 */
package com.obveria.yifushop.entity;

/**
 * 我的收货地址中的一条地址。
 */
public class AddressEntity {
	/**
	 * The id is a string, so compare it with equals.
	 */
	private String address_id;
	private String consignee;
	private String phone_tel;
	private String address;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone_tel() {
		return phone_tel;
	}

	public void setPhone_tel(String phone_tel) {
		this.phone_tel = phone_tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}

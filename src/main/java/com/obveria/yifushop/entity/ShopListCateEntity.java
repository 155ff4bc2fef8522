/*
 * Exposes a usgc id and name through ExpandViewEntity as one top-level entry whose title is
 * usgc_name and which has no children.
 */
package com.obveria.yifushop.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.io.Serializable;

public class ShopListCateEntity implements ExpandViewEntity, Serializable {

	/**
	 * Fixed at 1L so serialized forms keep matching while the fields stay compatible;
	 * getSerialversionuid returns it.
	 */
	private static final long serialVersionUID = 1L;
	private String usgc_id;

	private String usgc_name;

	public String getUsgc_id() {
		return usgc_id;
	}

	public void setUsgc_id(String usgc_id) {
		this.usgc_id = usgc_id;
	}

	public String getUsgc_name() {
		return usgc_name;
	}

	public void setUsgc_name(String usgc_name) {
		this.usgc_name = usgc_name;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String getFatherTitle() {
		return usgc_name;
	}

	@Override
	public String getSonTitle(int index) {

		return null;
	}

	@Override
	public int getSonCount() {
		return 0;
	}

}

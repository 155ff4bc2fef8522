/*
 * Presents one district to an expandable menu as a parent entry with no children, with
 * district_name as its title.
 */
package com.obveria.yifushop.entity;

import com.android.widget.menu.ExpandViewEntity;

/**
 * 区域: a flat entry for the area tab, with no children.
 */
public class AreaListEntity implements ExpandViewEntity {
	private String district_id;
	private String district_name;

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	@Override
	public String getFatherTitle() {
		return district_name;
	}

	@Override
	public String getSonTitle(int index) {
		// No index is valid here, because getSonCount always reports 0.
		return null;
	}

	@Override
	public int getSonCount() {
		return 0;
	}
}

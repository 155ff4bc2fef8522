/*
 * Exposes a shop category id and name through ExpandViewEntity as a single top-level entry with no
 * child entries.
 */
package com.obveria.yifushop.entity;

import com.android.widget.menu.ExpandViewEntity;

public class NewClassListEntity implements ExpandViewEntity {

	private String shop_cate_id;

	private String shop_cate_name;

	public String getShop_cate_id() {
		return shop_cate_id;
	}

	public void setShop_cate_id(String shop_cate_id) {
		this.shop_cate_id = shop_cate_id;
	}

	public String getShop_cate_name() {
		return shop_cate_name;
	}

	public void setShop_cate_name(String shop_cate_name) {
		this.shop_cate_name = shop_cate_name;
	}

	@Override
	public String getFatherTitle() {
		return shop_cate_name;
	}

	/**
	 * Always null, and paired with a son count of 0, so a caller that stays within getSonCount
	 * never reaches it.
	 */
	@Override
	public String getSonTitle(int index) {
		return null;
	}

	@Override
	public int getSonCount() {
		return 0;
	}

}

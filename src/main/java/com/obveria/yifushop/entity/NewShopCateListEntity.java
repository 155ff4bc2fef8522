/*
 * Represents a shop category with its id, its name and a list of Son subcategories, and exposes
 * them through ExpandViewEntity. The category name is the father title, and each Son's name is a
 * son title chosen by position in the list.
 */
package com.obveria.yifushop.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.io.Serializable;
import java.util.List;

public class NewShopCateListEntity implements ExpandViewEntity, Serializable {

	private String shop_cate_id;

	private String shop_cate_name;

	private List<Son> son;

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

	public List<Son> getSon() {
		return son;
	}

	public void setSon(List<Son> son) {
		this.son = son;
	}

	@Override
	public String getFatherTitle() {
		return shop_cate_name;
	}

	@Override
	public String getSonTitle(int index) {
		// index must lie between 0 and getSonCount() minus 1: with 3 sons, index 3 throws
		// IndexOutOfBoundsException, and with son null no index is valid.
		return son.get(index).getShop_cate_name();
	}

	@Override
	public int getSonCount() {
		return son == null ? 0 : son.size();
	}

	public class Son {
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
	}
}

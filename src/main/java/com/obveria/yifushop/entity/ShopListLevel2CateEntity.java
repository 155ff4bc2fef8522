/*
 * Feeds a two-level tab menu, using cate_name as the parent title and the names in son as child
 * titles.
 */
package com.obveria.yifushop.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.util.List;

/**
 * A goods category with its sub-categories (son) for a two-level tab menu.
 */
public class ShopListLevel2CateEntity implements ExpandViewEntity {

	private String cate_id;

	private String cate_name;

	private List<Son> son;

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public List<Son> getSon() {
		return son;
	}

	public void setSon(List<Son> son) {
		this.son = son;
	}

	@Override
	public String getFatherTitle() {
		return cate_name;
	}

	@Override
	public String getSonTitle(int index) {
		// Requires 0 <= index < getSonCount(); with a null son list that count is 0, so no index
		// is valid.
		return son.get(index).getCate_name();
	}

	@Override
	public int getSonCount() {
		// A missing son list counts as zero children.
		return son == null ? 0 : son.size();
	}

	/**
	 * 子分类, the same fields as 娱乐二级分类
	 */
	public static class Son extends YuLeFenLeiBean.SonBean {
	}
}

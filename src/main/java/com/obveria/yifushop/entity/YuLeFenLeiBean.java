/*
 * Holds one top-level category, with its id and name as strings and its child categories as a list
 * of SonBean. Each child carries only its own cate_id and cate_name, with no link back to its
 * parent.
 */
package com.obveria.yifushop.entity;

import java.util.List;

/**
 * 娱乐分类：一级分类和它的二级分类
 */
public class YuLeFenLeiBean {
	private String category_id;
	private String category_name;
	/**
	 * Stays null until set, so code that iterates it has to handle a category that has no
	 * children.
	 */
	private List<SonBean> son;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public List<SonBean> getSon() {
		return son;
	}

	public void setSon(List<SonBean> son) {
		this.son = son;
	}

	/**
	 * 二级分类
	 */
	public static class SonBean {
		private String cate_id;
		private String cate_name;

		public String getCate_id() {
			return cate_id;
		}

		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}

		public String getCate_name() {
			return cate_name;
		}

		public void setCate_name(String cate_name) {
			this.cate_name = cate_name;
		}
	}
}

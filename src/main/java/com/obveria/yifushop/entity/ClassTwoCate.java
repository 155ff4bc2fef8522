/*
 * Two-level category node: a parent with an id, a name and an image, plus a list of child
 * CateEntity items. Its ExpandViewEntity methods return the parent name as the father title and
 * each child's name as a son title. Being Serializable, it can be serialized whole, children
 * included.
 */
package com.obveria.yifushop.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.io.Serializable;
import java.util.List;

public class ClassTwoCate implements ExpandViewEntity, Serializable {
	private static final long serialVersionUID = 1;
	private String cat_id;
	private String cat_name;
	private List<CateEntity> son;
	private String cat_img;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public List<CateEntity> getSon() {
		return son;
	}

	public void setSon(List<CateEntity> son) {
		this.son = son;
	}

	/**
	 * This accessor pair is named cate_img, but it reads and writes the cat_img field.
	 */
	public String getCate_img() {
		return cat_img;
	}

	public void setCate_img(String cate_img) {
		this.cat_img = cate_img;
	}

	@Override
	public String getFatherTitle() {
		return cat_name;

	}

	/**
	 * i must be in the range [0, getSonCount()). With a null son list the count is 0, so no index
	 * is valid.
	 */
	@Override
	public String getSonTitle(int i) {
		return son.get(i).getCat_name();
	}

	@Override
	public int getSonCount() {
		return son == null ? 0 : son.size();
	}

	/**
	 * Non-static inner class, so each child holds a reference to its enclosing ClassTwoCate.
	 * Serializing a child therefore also serializes that parent.
	 */
	public class CateEntity implements Serializable {
		private String cat_id;
		private String cat_name;
		private String cat_img;

		public String getCat_id() {
			return cat_id;
		}

		public void setCat_id(String cat_id) {
			this.cat_id = cat_id;
		}

		public String getCat_name() {
			return cat_name;
		}

		public void setCat_name(String cat_name) {
			this.cat_name = cat_name;
		}

		public String getCat_img() {
			return cat_img;
		}

		public void setCat_img(String cat_img) {
			this.cat_img = cat_img;
		}

	}

}

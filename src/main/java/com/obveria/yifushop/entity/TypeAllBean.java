/*
 * Holds one group of navigation entries as a list of DetailBean, each made of four strings: an id
 * nid, a title, a link and a picture address. Values only pass through the accessors, and detail
 * is null until it is set.
 */
package com.obveria.yifushop.entity;

import java.util.List;

/**
 * 全部分类: one group of navigation entries
 */
public class TypeAllBean {
	private List<DetailBean> detail;

	public List<DetailBean> getDetail() {
		return detail;
	}

	public void setDetail(List<DetailBean> detail) {
		this.detail = detail;
	}

	/**
	 * Every field is null until set, and nothing checks that link or pic is a well-formed address.
	 */
	public static class DetailBean {
		private String nid;
		private String title;
		private String link;
		private String pic;

		public String getNid() {
			return nid;
		}

		public void setNid(String nid) {
			this.nid = nid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}
	}
}

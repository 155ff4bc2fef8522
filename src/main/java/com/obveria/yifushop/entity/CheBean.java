/*
 * Bundles a list of second-level categories and a list of sellers. Both stay null until set.
 * TwoBean reuses the fields of YuLeFenLeiBean.SonBean unchanged, and SellerBean holds four
 * strings.
 */
package com.obveria.yifushop.entity;

import java.util.List;

/**
 * 车险和车管家：二级分类和商家列表
 */
public class CheBean {
	/**
	 * Null rather than empty when never set, so check before iterating.
	 */
	private List<TwoBean> two_cate;
	private List<SellerBean> seller_list;

	public List<TwoBean> getTwo_cate() {
		return two_cate;
	}

	public void setTwo_cate(List<TwoBean> two_cate) {
		this.two_cate = two_cate;
	}

	public List<SellerBean> getSeller_list() {
		return seller_list;
	}

	public void setSeller_list(List<SellerBean> seller_list) {
		this.seller_list = seller_list;
	}

	/**
	 * 二级分类, the same fields as 娱乐二级分类
	 */
	public static class TwoBean extends YuLeFenLeiBean.SonBean {
	}

	/**
	 * 商家
	 */
	public static class SellerBean {
		private String seller_img;
		private String seller_name;
		/**
		 * Kept as the raw text received and not parsed here.
		 */
		private String seller_regtime;
		/**
		 * The seller's page address, stored exactly as given.
		 */
		private String message_url;

		public String getSeller_img() {
			return seller_img;
		}

		public void setSeller_img(String seller_img) {
			this.seller_img = seller_img;
		}

		public String getSeller_name() {
			return seller_name;
		}

		public void setSeller_name(String seller_name) {
			this.seller_name = seller_name;
		}

		public String getSeller_regtime() {
			return seller_regtime;
		}

		public void setSeller_regtime(String seller_regtime) {
			this.seller_regtime = seller_regtime;
		}

		public String getMessage_url() {
			return message_url;
		}

		public void setMessage_url(String message_url) {
			this.message_url = message_url;
		}
	}
}

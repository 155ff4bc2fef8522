package com.obveria.yifushop.entity;

import java.util.List;

/**
 * 秒杀: the time slots (changci) and the goods of the requested slot (shangpin).
 */
public class KilBean {
	private List<ChangciBean> changci;
	private List<ShangpinBean> shangpin;

	public List<ChangciBean> getChangci() {
		return changci;
	}

	public void setChangci(List<ChangciBean> changci) {
		this.changci = changci;
	}

	public List<ShangpinBean> getShangpin() {
		return shangpin;
	}

	public void setShangpin(List<ShangpinBean> shangpin) {
		this.shangpin = shangpin;
	}

	/**
	 * 场次: date is "yyyy-MM-dd", begin is "HH:mm".
	 */
	public static class ChangciBean {
		private String date;
		private String begin;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getBegin() {
			return begin;
		}

		public void setBegin(String begin) {
			this.begin = begin;
		}
	}

	/**
	 * 商品
	 */
	public static class ShangpinBean {
		private String goods_name;
		private String goods_img;
		private String price;
		private String goods_little_desc;
		private String message_url;

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getGoods_img() {
			return goods_img;
		}

		public void setGoods_img(String goods_img) {
			this.goods_img = goods_img;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getGoods_little_desc() {
			return goods_little_desc;
		}

		public void setGoods_little_desc(String goods_little_desc) {
			this.goods_little_desc = goods_little_desc;
		}

		public String getMessage_url() {
			return message_url;
		}

		public void setMessage_url(String message_url) {
			this.message_url = message_url;
		}
	}
}

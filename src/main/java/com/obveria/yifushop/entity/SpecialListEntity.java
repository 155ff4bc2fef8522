/*
 * Holds one topic page as an image address and a list of goods rows, each row a nested ListEntity
 * of strings plus one int count. Nothing is computed: every getter returns exactly what its setter
 * last stored, so product_list stays null until set, and the list handed to the setter is kept by
 * reference.
 */
package com.obveria.yifushop.entity;

import java.util.List;

/**
 * 专题: the banner image and the goods of one page.
 */
public class SpecialListEntity {
	private String img;
	private List<ListEntity> product_list;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<ListEntity> getProduct_list() {
		return product_list;
	}

	public void setProduct_list(List<ListEntity> product_list) {
		this.product_list = product_list;
	}

	/**
	 * One goods row. price and cost_price are kept as text, so any arithmetic on them needs
	 * parsing first; goods_nums is already an int and is 0 when never set.
	 */
	public static class ListEntity {
		private String goods_id;
		private String goods_name;
		private String goods_img;
		private String price;
		private String cost_price;
		private int goods_nums;
		/**
		 * Stored exactly as given; nothing here checks that it is a well-formed address.
		 */
		private String message_url;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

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

		public String getCost_price() {
			return cost_price;
		}

		public void setCost_price(String cost_price) {
			this.cost_price = cost_price;
		}

		public int getGoods_nums() {
			return goods_nums;
		}

		public void setGoods_nums(int goods_nums) {
			this.goods_nums = goods_nums;
		}

		public String getMessage_url() {
			return message_url;
		}

		public void setMessage_url(String message_url) {
			this.message_url = message_url;
		}
	}
}

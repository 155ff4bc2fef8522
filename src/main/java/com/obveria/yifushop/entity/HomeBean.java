/*
 * Holds the home screen payload: one SecondBean plus lists of banners, navigation entries and
 * specials, each a nested static class of strings or further lists. Every field stays null until
 * set, so callers check each part before use.
 */
package com.obveria.yifushop.entity;

import java.util.List;

/**
 * 首页数据: 秒杀(second), 轮播图(banner), 一级导航(navigation), 专场(special)
 */
public class HomeBean {
	private SecondBean second;
	private List<BannerBean> banner;
	private List<NavigationBean> navigation;
	private List<SpecialBean> special;

	public SecondBean getSecond() {
		return second;
	}

	public void setSecond(SecondBean second) {
		this.second = second;
	}

	public List<BannerBean> getBanner() {
		return banner;
	}

	public void setBanner(List<BannerBean> banner) {
		this.banner = banner;
	}

	public List<NavigationBean> getNavigation() {
		return navigation;
	}

	public void setNavigation(List<NavigationBean> navigation) {
		this.navigation = navigation;
	}

	public List<SpecialBean> getSpecial() {
		return special;
	}

	public void setSpecial(List<SpecialBean> special) {
		this.special = special;
	}

	/**
	 * Pairs an end time with a list of pictures. regtime is text, so Long.parseLong throws on null
	 * or non-digit content.
	 */
	public static class SecondBean {
		/**
		 * 秒杀结束时间, Unix seconds as a string of digits
		 */
		private String regtime;
		private List<ListBean> list;

		public String getRegtime() {
			return regtime;
		}

		public void setRegtime(String regtime) {
			this.regtime = regtime;
		}

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		/**
		 * A picture-only item, where pic is the whole payload.
		 */
		public static class ListBean {
			private String pic;

			public String getPic() {
				return pic;
			}

			public void setPic(String pic) {
				this.pic = pic;
			}
		}
	}

	/**
	 * Has the same single field as SecondBean.ListBean but is a separate type, so the two are not
	 * interchangeable.
	 */
	public static class BannerBean {
		private String pic;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}
	}

	/**
	 * One navigation entry, combining an id, a display title, a link and a picture.
	 */
	public static class NavigationBean {
		private String id;
		private String title;
		/**
		 * The link is stored as given, and nothing here checks or completes it.
		 */
		private String link;
		private String pic;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

	public static class SpecialBean {
		private String special_id;
		private String special_title;
		private String special_img;
		/**
		 * The goods shown under this special, null when absent rather than empty.
		 */
		private List<DetailBean> detail;

		public String getSpecial_id() {
			return special_id;
		}

		public void setSpecial_id(String special_id) {
			this.special_id = special_id;
		}

		public String getSpecial_title() {
			return special_title;
		}

		public void setSpecial_title(String special_title) {
			this.special_title = special_title;
		}

		public String getSpecial_img() {
			return special_img;
		}

		public void setSpecial_img(String special_img) {
			this.special_img = special_img;
		}

		public List<DetailBean> getDetail() {
			return detail;
		}

		public void setDetail(List<DetailBean> detail) {
			this.detail = detail;
		}

		/**
		 * One goods entry of a special. The price stays a string, so any arithmetic needs parsing
		 * first.
		 */
		public static class DetailBean {
			private String goods_name;
			private String goods_small_img;
			private String price;
			private String message_url;

			public String getGoods_name() {
				return goods_name;
			}

			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}

			public String getGoods_small_img() {
				return goods_small_img;
			}

			public void setGoods_small_img(String goods_small_img) {
				this.goods_small_img = goods_small_img;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public String getMessage_url() {
				return message_url;
			}

			public void setMessage_url(String message_url) {
				this.message_url = message_url;
			}
		}
	}
}

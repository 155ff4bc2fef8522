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
	 * 商品, the same fields as a 搜索到的商品
	 */
	public static class ShangpinBean extends SearchListEntity {
	}
}

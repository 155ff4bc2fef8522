package com.obveria.yifushop.entity;

/**
 * 秒杀商品: a group-buy goods entry with its end time
 */
public class SpikeListEntity extends GroupListEntity {
	private String end_time;

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}

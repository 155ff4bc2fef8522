package com.obveria.yifushop.entity;

/**
 * 积分记录 (my_point_log): the change of points, what it was for and when.
 */
public class PointEntity {
	private String integral;
	private String content;
	private String add_time;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}

/*
 * Record with the ids f_b_id and f_id, two user ids with matching back_people and bei_people
 * values, reply text, a time and a user picture. Every field is a String with a getter and setter,
 * and nothing is derived or checked.
 */
package com.obveria.yifushop.entity;

public class FriendsShowInfoEntity {
	private String bei_people;
	private String f_b_id;

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	private String f_id;
	private String back_u_id;// 回复他人的id
	private String bei_u_id;// 被回复人id
	private String content;
	
	/**
	 * add_time is kept as the String it was set with; no date parsing happens here.
	 */
	private String add_time;
	private String back_people;
	private String user_pic;

	public void setBei_people(String bei_people) {
		this.bei_people = bei_people;
	}

	public String getBei_people() {
		return bei_people;
	}

	public void setF_b_id(String f_b_id) {
		this.f_b_id = f_b_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public void setBack_u_id(String back_u_id) {
		this.back_u_id = back_u_id;
	}

	public void setBei_u_id(String bei_u_id) {
		this.bei_u_id = bei_u_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setBack_people(String back_people) {
		this.back_people = back_people;
	}

	public String getBack_people() {
		return back_people;
	}

	public String getBack_u_id() {
		return back_u_id;
	}

	public String getBei_u_id() {
		return bei_u_id;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getF_id() {
		return f_id;
	}

	public String getF_b_id() {
		return f_b_id;
	}
}

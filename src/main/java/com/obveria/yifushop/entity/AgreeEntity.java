/*
 * Plain String holder for one record: a time, a user id, a feed id and description, an is_return
 * flag and a message link. Each field has a getter and setter, with no validation or conversion.
 */
package com.obveria.yifushop.entity;

public class AgreeEntity {
	private String add_time;
	private String feed_id;
	
	public String getFeed_id() {
		return feed_id;
	}
	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}
	public String getFeed_desc() {
		return feed_desc;
	}
	public void setFeed_desc(String feed_desc) {
		this.feed_desc = feed_desc;
	}
	private String feed_desc;
	/**
	 * is_return is kept as text, so callers compare strings, not booleans.
	 */
	private String is_return;
	private String u_id;
	private String message_url;
	
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getIs_return() {
		return is_return;
	}
	public void setIs_return(String is_return) {
		this.is_return = is_return;
	}
	public String getMessage_url() {
		return message_url;
	}
	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
	
}

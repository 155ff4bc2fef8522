/*
 * Serializable record for one feed post: ids, text, time, the author's nickname and picture, a
 * share link, two int counters (zan and zan_num) and a list of attached images. Each image is an
 * instance of the inner class img, which holds one URL.
 */
package com.obveria.yifushop.entity;

import java.io.Serializable;
import java.util.List;

public class FeedEntity implements Serializable{
	private String f_id;
	private String u_id;
	private String content;
	private String add_time;
	private String user_nickname;
	/**
	 * The image list is public and also reachable through getImg and setImg. It stays null until
	 * set, so readers check for null before iterating.
	 */
	public List<img> img;
	private String user_pic;
	/**
	 * Both counters are ints that default to 0, while the String fields default to null.
	 */
	private int zan;
	private int zan_num;
	private String share_url;

	public void setShare_url(String share_url){
		this.share_url=share_url;
	}
	public String getShare_url(){
		return share_url;
	}
	public void setZan_num(int zan_num){
		this.zan_num = zan_num;
	}
	public int getZan_num(){
		return zan_num;
	}
	public void setZan(int zan){
		this.zan = zan;
	}
	public int getZan(){
		return zan;
	}
 public void setUser_pic(String user_pic){
  this.user_pic = user_pic;
 }
 public String getUser_pic(){
  return user_pic;
 }
 public void setF_id(String f_id){
  this.f_id = f_id;
 }
 public void setU_id(String u_id){
  this.u_id = u_id;
 }
 public void setContent(String content){
  this.content = content;
 }
 public void setAdd_time(String add_time){
  this.add_time = add_time;
 }
 public void setUser_nickname(String user_nickname){
  this.user_nickname = user_nickname;
 }
 public void setImg(List<img> img){
  this.img = img;
 }
 public String getF_id(){
  return f_id;
 }
 public String getU_id(){
  return u_id;
 }
 public String getContent(){
  return content;
 }
 public String getAdd_time(){
  return add_time;
 }
 public String getUser_nickname(){
  return user_nickname;
 }
 public List<img> getImg(){
  return img;
 }


/**
 * Non-static inner class named img, the element type of the img field. As an inner class it keeps
 * a reference to its FeedEntity, which is serialized along with it.
 */
public class img implements Serializable{
 private String img_url;
 public void setImg_url(String img_url){
  this.img_url = img_url;
 }
 public String getImg_url(){
  return img_url;
 }

}

}

/*
 * Describes one wish entry with its author, text, up count, image addresses and price, all as
 * Strings that the setters store unchanged. It implements Serializable, so a whole instance can be
 * written with Java serialization; every field is a String, which is itself serializable.
 */
package com.solririx.sj.model;

import java.io.Serializable;

public class HotestWish implements Serializable {
	
	/**
	 * wish_id and user_id are both text, so comparing two entries needs equals rather than ==.
	 */
	private String wish_id;//心愿信息
		
	private String user_id;
	
	private String wish_commodity_name;  //愿望名称
	
	private String introduction;		//愿望的简介
	
	private String wish_reason; //愿望理由
	
	/**
	 * up_num is text, not an int, so sorting or adding needs parsing first; a null or non-numeric
	 * value makes Integer.parseInt throw.
	 */
	private String up_num;//顶的人数
	
	private String create_time; //创建的时间
	
	private String head_img_url;  //头像图片地址
		
	private String nickname;   //昵称
	
	private String img_url; //图片的地址
	
	/**
	 * original_price is likewise a String; no rounding or currency format is applied here.
	 */
	private String original_price; //初始的价格
	
	

	public String getWish_id() {
		return wish_id;
	}

	public void setWish_id(String wish_id) {
		this.wish_id = wish_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	

	public String getWish_commodity_name() {
		return wish_commodity_name;
	}

	public void setWish_commodity_name(String wish_commodity_name) {
		this.wish_commodity_name = wish_commodity_name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getWish_reason() {
		return wish_reason;
	}

	public void setWish_reason(String wish_reason) {
		this.wish_reason = wish_reason;
	}

	public String getUp_num() {
		return up_num;
	}

	public void setUp_num(String up_num) {
		this.up_num = up_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
	
	
	
}

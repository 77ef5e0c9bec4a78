/*
 * Holds seventeen String fields for one list entry: prices, counters, two clicked flags, comment
 * text, ids, image addresses and a creation time. Each setter stores its value unchanged and every
 * field starts as null. It implements Serializable, so an instance can be written whole with Java
 * serialization.
 */
package com.solririx.sj.model;

import java.io.Serializable;

/**
 * 
 * shaidan_list 里面的list
 * 
 *
 */

public class SingleInfo implements Serializable{
	
	
	private String original_price;
	
	/**
	 * isProClicked and isComClicked are Strings, not booleans, so a flag test compares text and
	 * must handle null before calling equals on the field.
	 */
	private String isProClicked;
	
	private String isComClicked;
	
	/**
	 * The fields ending in num are Strings; if a caller treats one as a count, incrementing means
	 * parsing, adding and storing a String back, so "3" becomes "4".
	 */
	private String comNum;
	
	private String xianmu_num;
	
	private String nickname;
	
	private String name;
	
	private String jidu_num;
	
	
	/**
	 * buy_price and original_price are separate text prices; this class never compares them.
	 */
	private String buy_price;
	
	private String comm_img_url;
	
	private String comment;
	
	private String shaidan_id;
	
	private String up_num;
	
	/**
	 * img_url_list is a single String, not a List; any splitting into separate addresses happens
	 * outside this class.
	 */
	private String img_url_list;
	
	private String hen_num;
	
	private String head_img_url;
	
	private String create_time;
	
	/**
	 * The accessors are not in field order, but each reads or writes only the field of the same
	 * name.
	 */
	public String getIsComClicked() {
		return isComClicked;
	}

	public void setIsComClicked(String isComClicked) {
		this.isComClicked = isComClicked;
	}
	
	public String getIsProClicked() {
		return isProClicked;
	}

	public void setIsProClicked(String isProClicked) {
		this.isProClicked = isProClicked;
	}
	
	public String getComNum() {
		return comNum;
	}

	public void setComNum(String comNum) {
		this.comNum = comNum;
	}
	
	public String getComm_img_url() {
		return comm_img_url;
	}

	public void setComm_img_url(String comm_img_url) {
		this.comm_img_url = comm_img_url;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getHen_num() {
		return hen_num;
	}

	public void setHen_num(String hen_num) {
		this.hen_num = hen_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getXianmu_num() {
		return xianmu_num;
	}

	public void setXianmu_num(String xianmu_num) {
		this.xianmu_num = xianmu_num;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJidu_num() {
		return jidu_num;
	}

	public void setJidu_num(String jidu_num) {
		this.jidu_num = jidu_num;
	}
	
	public String getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getShaidan_id() {
		return shaidan_id;
	}

	public void setShaidan_id(String shaidan_id) {
		this.shaidan_id = shaidan_id;
	}
	
	public String getUp_num() {
		return up_num;
	}

	public void setUp_num(String up_num) {
		this.up_num = up_num;
	}
	
	public String getImg_url_list() {
		return img_url_list;
	}

	public void setImg_url_list(String img_url_list) {
		this.img_url_list = img_url_list;
	}
	
	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}

	
	
}

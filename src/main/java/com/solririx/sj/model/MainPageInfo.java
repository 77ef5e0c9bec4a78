/*
 * Describes one upcoming period on the main page, joining product data (id, name, images, three
 * prices) with period data (id, times, interval, status flags). ResponseMainpageList keeps these
 * in its next_period_list. Every field is a String that starts as null and is stored as given, so
 * any arithmetic on prices or times happens in callers. Serializable lets an instance be passed
 * whole through Java serialization.
 */
package com.solririx.sj.model;

import java.io.Serializable;

/**
 * 
 * MainPage  _next_period_list 下一期预告列表
 * 
 *
 */

public class MainPageInfo implements Serializable{
	
	/**
	 * is_follow, l_status and status are three separate text flags; none is derived from another
	 * here, so each must be set on its own.
	 */
	private String is_follow;
	
	private String jianjie_img_url;
	
	private String l_status;
	
	/**
	 * commodity_id and period_id are stored independently; nothing here checks that they belong
	 * together.
	 */
	private String commodity_id;		//商品的ID号

	private String period_id;		//期号ID
	
	private String up_users;			//顶的人数
	
	private String name ;		//商品的信息
	
	private String head_img_url;		//图片详情的地址
	
	/**
	 * The three prices are never compared here; a caller wanting the drop from original to now
	 * must parse both, so "100" and "80" give 20.
	 */
	private String original_price;	//原价
	
	private String now_price;		//现价
	
	private String lowest_price;		//最低的价格
	
	private String detail_img_url;		//商品图片地址
		
	private String detail_url;			//商品详情的地址
		
	/**
	 * jump_minutes and the three times are unparsed text in whatever format the setter received,
	 * so a countdown of end_time minus current_time needs both parsed alike.
	 */
	private String jump_minutes; //相隔时间
	
	private String start_time;		//开始时间
	
	private String end_time;		//结束时间
	
	private String current_time;		//当前时间
	
	private String status;			//状态

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getJianjie_img_url() {
		return jianjie_img_url;
	}

	public void setJianjie_img_url(String jianjie_img_url) {
		this.jianjie_img_url = jianjie_img_url;
	}

	public String getL_status() {
		return l_status;
	}

	public void setL_status(String l_status) {
		this.l_status = l_status;
	}

	public String getCommodity_id() {
		return commodity_id;
	}

	public void setCommodity_id(String commodity_id) {
		this.commodity_id = commodity_id;
	}

	public String getPeriod_id() {
		return period_id;
	}

	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}

	public String getUp_users() {
		return up_users;
	}

	public void setUp_users(String up_users) {
		this.up_users = up_users;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getNow_price() {
		return now_price;
	}

	public void setNow_price(String now_price) {
		this.now_price = now_price;
	}

	public String getLowest_price() {
		return lowest_price;
	}

	public void setLowest_price(String lowest_price) {
		this.lowest_price = lowest_price;
	}

	public String getDetail_img_url() {
		return detail_img_url;
	}

	public void setDetail_img_url(String detail_img_url) {
		this.detail_img_url = detail_img_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getJump_minutes() {
		return jump_minutes;
	}

	public void setJump_minutes(String jump_minutes) {
		this.jump_minutes = jump_minutes;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(String current_time) {
		this.current_time = current_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	
	
}

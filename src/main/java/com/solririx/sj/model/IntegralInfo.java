/*
 * Describes one item that can be exchanged for points: its id, name, description, image, exchange
 * count, availability and points needed. Each value is a String, set and read without checks.
 */
package com.solririx.sj.model;

public class IntegralInfo {
	
	
	/**
	 * available is text rather than a boolean, so callers must compare its content themselves; it
	 * is null until set.
	 */
	private String available;	//是否可以兑换

	private String img_url;		//图片url
	
	private String exchange_num;  //去兑换的数量
	
	private String mall_id;  //商品的id号
	
	private String mall_name; //商品名称
	
	private String description;  //商品描述
	
	/**
	 * integral_need holds the points cost as text; comparing it with a balance means parsing both
	 * values first.
	 */
	private String integral_need;

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	

	public String getExchange_num() {
		return exchange_num;
	}

	public void setExchange_num(String exchange_num) {
		this.exchange_num = exchange_num;
	}

	public String getMall_id() {
		return mall_id;
	}

	public void setMall_id(String mall_id) {
		this.mall_id = mall_id;
	}

	public String getMall_name() {
		return mall_name;
	}

	public void setMall_name(String mall_name) {
		this.mall_name = mall_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIntegral_need() {
		return integral_need;
	}

	public void setIntegral_need(String integral_need) {
		this.integral_need = integral_need;
	}
	

}

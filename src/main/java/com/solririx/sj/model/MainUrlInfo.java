/*
 * Holds six display values for one entry: start time, original and buy price, nickname, top image
 * address and name, each a String with a plain getter and setter and no validation.
 */
package com.solririx.sj.model;

public class MainUrlInfo {
	
	private String start_time;
	
	private String original_price;
	
	/**
	 * buy_price and original_price are separate text values; any discount shown from them has to
	 * be computed by the caller after parsing.
	 */
	private String buy_price;
	
	private String nickname;
	
	private String top_img_url;
	
	private String name;

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTop_img_url() {
		return top_img_url;
	}

	public void setTop_img_url(String top_img_url) {
		this.top_img_url = top_img_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	

}

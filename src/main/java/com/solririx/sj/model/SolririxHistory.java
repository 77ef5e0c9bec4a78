/*
 * One past price-drop round: the product name, the original and final prices, the buyer nickname,
 * two image URLs, the start and buy times, and up_users. All are kept as strings with plain
 * accessors.
 */
package com.solririx.sj.model;

//速降历史的一项
public class SolririxHistory {

	/**
	 * A separate image field from head_img_url; the two are stored and returned independently.
	 */
	private String user_img_url;
	private String name;
	private String nickname;
	/**
	 * Both buy_price and original_price are text, so any difference or percentage has to be
	 * computed after parsing.
	 */
	private String buy_price;
	/**
	 * Like start_time, this time is stored as received, with no format assumed.
	 */
	private String buy_time;
	private String head_img_url;
	private String original_price;
	/**
	 * A count held as text; parse it before doing any arithmetic with it.
	 */
	private String up_users;
	private String start_time;

	public String getUser_img_url() {
		return user_img_url;
	}

	public void setUser_img_url(String user_img_url) {
		this.user_img_url = user_img_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}

	public String getBuy_time() {
		return buy_time;
	}

	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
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

	public String getUp_users() {
		return up_users;
	}

	public void setUp_users(String up_users) {
		this.up_users = up_users;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
}

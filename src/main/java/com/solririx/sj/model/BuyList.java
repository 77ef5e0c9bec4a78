/*
 * One entry of a bid list: nickname, avatar URL, price and status, all kept as strings with plain
 * accessors.
 */
package com.solririx.sj.model;

//出价列表的一项
public class BuyList {

	private String nickname;
	/**
	 * The price is text, so it needs parsing before any arithmetic.
	 */
	private String buy_price;
	private String head_img_url;
	private String status;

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

	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

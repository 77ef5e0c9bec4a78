/*
 * Holds the outcome of one purchase as text: wallet, prices, deal id, product name and two
 * countdowns. Each value is set and read through a matching getter and setter, with no check or
 * conversion.
 */
package com.solririx.sj.model;

/**
 * 
 * 
 * 购买结果的信息
 *
 */

public class BuyResult {
	
	/**
	 * Every field starts as null and stays a String, so a caller needing a number or a duration
	 * must handle null and parse it first.
	 */
	private String remain_wait_seconds;//剩余的付款时间
	private String name;//商品名称
	
	private String wallet;//钱包余额
	
	
	public String getWallet() {
		return wallet;
	}
	public void setWallet(String wallet) {
		this.wallet = wallet;
	}
	public String getBefore_price() {
		return before_price;
	}
	public void setBefore_price(String before_price) {
		this.before_price = before_price;
	}
	public String getDeal_by() {
		return deal_by;
	}
	public void setDeal_by(String deal_by) {
		this.deal_by = deal_by;
	}
	public String getDeal_id() {
		return deal_id;
	}
	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}
	/**
	 * These fields sit below the accessors that use them; Java resolves fields regardless of
	 * order, so moving them changes nothing.
	 */
	private String before_price;//购买前的价格
	private String deal_id;//交易订单编号
	private String buy_price;	//购买的价格
	private String deal_by;//是否是用几分之一
	private String remain_seconds;//支付剩余倒计时
	
	
	
	
	
	public String getBuy_price() {
		return buy_price;
	}
	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}
	public String getRemain_seconds() {
		return remain_seconds;
	}
	public void setRemain_seconds(String remain_seconds) {
		this.remain_seconds = remain_seconds;
	}
	public String getRemain_wait_seconds() {
		return remain_wait_seconds;
	}
	public void setRemain_wait_seconds(String remain_wait_seconds) {
		this.remain_wait_seconds = remain_wait_seconds;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}

/*
 * Records one order: buyer contact and address, product and period ids, prices, deal times,
 * status, delivery data and two countdowns. Every field is a String kept as given by its setter.
 * Implementing Serializable lets an instance be passed whole with Java serialization.
 */
package com.solririx.sj.model;

import java.io.Serializable;

/**
 * 订单信息
 * 
 *
 */

public class OrderInfo implements Serializable{
	private String name;//名字
	private String phone;//手机
	private String commodity_id;//商品ID
	private String deal_id;//这次购买的ID号
	/**
	 * buy_price, original_price and before_price are three separate text prices; no relation among
	 * them is enforced here.
	 */
	private String buy_price;//购买价格
	private String period_id;//期号
	private String join_time;//参与时间
	private String real_name;//真实姓名
	private String deal_time;//交易时间
	/**
	 * status is free text; the class does not restrict it to two values, so callers must match the
	 * exact strings they expect.
	 */
	private String status;//成功还是失败
	/**
	 * Starts as an empty string instead of null, so getRemain_seconds returns "" on a fresh
	 * instance; a caller parsing it must handle "" (Integer.parseInt("") throws), and null too if
	 * setRemain_seconds(null) is called.
	 */
	private String remain_seconds="";//待确认倒计时
	private String address;//地址
	private String express_order;//快递单号
	private String ensure_time;//确认收货时间
	private String head_img_url;//图片的地址
	private String original_price;//原价
	/**
	 * deal_by and before_price share names with fields in BuyResult, but nothing here copies
	 * values between the two classes.
	 */
	private String deal_by;//购买的几分之一
	private String before_price;//购买前的价格
	private String express;//物流的公司
	/**
	 * Also starts as "" rather than null, matching remain_seconds; the other eighteen fields start
	 * as null.
	 */
	private String remain_wait_seconds="";//付款时间的计时器
	public String getExpress() {
		return express;
	}
	public void setExpress(String express) {
		this.express = express;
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
	public String getAddress()
	{
		return address;
	}
	public void setAddress(String address)
	{
		this.address = address;
	}
	
	public String getRemain_wait_seconds() {
		return remain_wait_seconds;
	}
	public void setRemain_wait_seconds(String remain_wait_seconds) {
		this.remain_wait_seconds = remain_wait_seconds;
	}
	public String getExpress_order()
	{
		return express_order;
	}
	public void setExpress_order(String express_order)
	{
		this.express_order = express_order;
	}
	public String getRemain_seconds() {
		return remain_seconds;
	}
	public void setRemain_seconds(String remain_seconds) {
		this.remain_seconds = remain_seconds;
	}
	public String getDeal_time() {
		return deal_time;
	}
	public void setDeal_time(String deal_time) {
		this.deal_time = deal_time;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getJoin_time() {
		return join_time;
	}
	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}
	public String getCommodity_id() {
		return commodity_id;
	}
	public void setCommodity_id(String commodity_id) {
		this.commodity_id = commodity_id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBuy_price() {
		return buy_price;
	}
	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}
	public String getDeal_id() {
		return deal_id;
	}
	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}
	public String getPeriod_id() {
		return period_id;
	}
	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	public String getEnsure_time()
	{
		return ensure_time;
	}
	public void setEnsure_time(String ensure_time)
	{
		this.ensure_time = ensure_time;
	}
	
}

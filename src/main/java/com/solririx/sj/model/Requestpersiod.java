/*
 * Describes one period of a product: ids, two prices, start, end and current time, an interval,
 * counts, a name and three image or detail addresses. Every field is a String kept as given, and
 * nothing here checks that the times or prices agree. The fields appear after their accessors,
 * which Java allows with no change in meaning.
 */
package com.solririx.sj.model;

/**
 * 
 * 单个期次的model
 * 
 *
 */

public class Requestpersiod {
	
	/**
	 * Many field names match MainPageInfo, but this class has no now_price or status fields and
	 * adds comment_num, join_users and curr_time.
	 */
	private String period_id;		//期号ID
	
	private String commodity_id;
	
	/**
	 * original_price and lowest_price are text; to show a saving, parse both, so "100" and "60"
	 * give 40.
	 */
	private String original_price;		//原价
	
	private String lowest_price;	//最低价
	
	public String getPeriod_id() {
		return period_id;
	}

	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}

	public String getCommodity_id() {
		return commodity_id;
	}

	public void setCommodity_id(String commodity_id) {
		this.commodity_id = commodity_id;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getLowest_price() {
		return lowest_price;
	}

	public void setLowest_price(String lowest_price) {
		this.lowest_price = lowest_price;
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

	public String getJump_minutes() {
		return jump_minutes;
	}

	public void setJump_minutes(String jump_minutes) {
		this.jump_minutes = jump_minutes;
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

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getJoin_users() {
		return join_users;
	}

	public void setJoin_users(String join_users) {
		this.join_users = join_users;
	}

	public String getCurr_time() {
		return curr_time;
	}

	public void setCurr_time(String curr_time) {
		this.curr_time = curr_time;
	}

	/**
	 * start_time, end_time and curr_time are stored raw; end_time minus curr_time requires both to
	 * be parsed in the same format first.
	 */
	private String start_time;
	
	private String end_time;
	
	private String jump_minutes;
	
	/**
	 * up_users, comment_num and join_users are held as text and are null until set; parse before
	 * adding or comparing.
	 */
	private String up_users;
	
	
	private String name ;		//商品的信息
	
	private String head_img_url;		//图片详情的地址
	
	private String detail_img_url;		//商品图片地址
		
	private String detail_url;			//商品详情的地址
	
	private String comment_num;			//评论的条数
	
	private String join_users;
	
	private String curr_time;
	
	

}
